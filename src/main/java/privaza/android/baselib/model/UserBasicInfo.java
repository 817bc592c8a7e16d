/*
 * Keeps the signed-in user's details in static fields, so one shared copy lives for the whole
 * process and every caller sees the same values. The token, name, email, id and score strings
 * start empty rather than null, while favorite, category, the profile bitmap and favoriteList
 * start null. splitFavoriteNumber turns the comma-separated favorite string into favoriteList.
 */
package privaza.android.baselib.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class UserBasicInfo {
    /**
     * favorite and category are public as well as having setters, so code can change them directly
     * without going through setFavorite or setCategory.
     */
    public static String favorite;
    public static String category;

    private static String fbAccessToken = "";
    private static String fbUserName = "";
    private static String fbUserEmail = "";
    private static String plobalUserId = "";
    private static String plobalAccessToken = "";
    private static String userScore = "";
    private static String fbUserId = "";
    public static Bitmap userProfilePicture;
    public static void setCategory(String cat){
        category=cat;
    }
    public static String getCategory(){
        return category;
    }


    public static String getFbAccessToken() {
        return fbAccessToken;
    }

    public static String getFbUserName() {
        return fbUserName;
    }

    public static String getFbUserEmail() {
        return fbUserEmail;
    }

    public static String getPlobalUserId() {
        return plobalUserId;
    }

    public static String getPlobalAccessToken() {
        return plobalAccessToken;
    }

    public static String getUserScore() {
        return userScore;
    }

    public static Bitmap getUserProfilePicture() {
        return userProfilePicture;
    }

    public static String getFbUserId() {
        return fbUserId;
    }

    public static String getFavorite(){
        return favorite;
    }
    public static void setFavorite(String fav){
         favorite=fav;
    }

    public static void setFbAccessToken( String fbAccessToken ) {
        UserBasicInfo.fbAccessToken = fbAccessToken;
    }

    public static void setFbUserName( String fbUserName ) {
        UserBasicInfo.fbUserName = fbUserName;
    }

    public static void setFbUserEmail( String fbUserEmail ) {
        UserBasicInfo.fbUserEmail = fbUserEmail;
    }

    public static void setPlobalUserId( String plobalUserId ) {
        UserBasicInfo.plobalUserId = plobalUserId;
    }

    public static void setPlobalAccessToken( String plobalAccessToken ) {
        UserBasicInfo.plobalAccessToken = plobalAccessToken;
    }

    public static void setUserScore( String userScore ) {
        UserBasicInfo.userScore = userScore;
    }

    public static void setUserProfilePicture( Bitmap userProfilePicture ) {
        UserBasicInfo.userProfilePicture = userProfilePicture;
    }

    public static void setFbUserId( String fbUserId ) {
        UserBasicInfo.fbUserId = fbUserId;
    }



    /**
     * Rebuilt by splitFavoriteNumber on each call and null until the first call.
     */
    public static ArrayList< String > favoriteList;
    /**
     * favorite must be set before this is called, because split is invoked on it directly. Each
     * piece between commas becomes one entry, so "5,7" gives 5 and 7. String.split drops trailing
     * empty pieces, so "5,7," also gives two entries, while "5,,7" gives three with an empty
     * middle one.
     */
    public static void splitFavoriteNumber(){
        String favNumber = UserBasicInfo.getFavorite();
        String[] favArr = favNumber.split( "," );
        // A new list replaces the old one rather than clearing it, so code still holding the
        // previous list keeps its old contents.
        favoriteList = new ArrayList< String >();
        for ( int i = 0; i < favArr.length; i++ ) {
            favoriteList.add( favArr[i] );
        }
    }



}
