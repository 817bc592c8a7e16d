// Stand-in for Croperino's CroperinoConfig: the image file name and the folder it is kept in.
package com.mikelau.croperino;

public class CroperinoConfig {
    static String imageName;
    static String directory;

    public CroperinoConfig(String imageName, String directory, String rawDirectory) {
        CroperinoConfig.imageName = imageName;
        CroperinoConfig.directory = directory;
    }
}
