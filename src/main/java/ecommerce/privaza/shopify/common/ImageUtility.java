package ecommerce.privaza.shopify.common;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URI;

import app.core.Logger;

/**
 * Utility class
 */
public final class ImageUtility {
    /**
     * Utility classes should have a private constructor
     */
    private ImageUtility() {

    }

    /**
     * Return the suffix string which should be appended to an image URL to get an image of the given dimensions.
     * The suffix includes just the width and length params, without appending any optional parameters (see {@see getSizedImageUrl}).
     *
     * @param width
     * @param height
     * @return
     */
    public static String getImageSuffixForDimensions(int width, int height) {
        // Example: width 200 and height 300 give "_200x300".
        return "_" + width + "x" + height;
    }


    /**
     * Return a {@see String} representing a URL for a Shopify-hosted image resized to the specified dimensions, release scale and/or global size, and using the given crop method.
     *
     * @param fallbackUrl The original image URL. If null, null is returned.
     * @param width       The target image width.
     * @param height      The target image height.
     * @param crop        The crop mode. Supply null or empty if not applicable.
     * @param releaseScale  Releasing density of meta images, appended after "@".
     * @return The URL, or {@code null} if URL creation and parsing fails.
     */
    public static String getSizedImageUrl(String fallbackUrl, int width, int height, String crop, String releaseScale) {
        String imageUrlString = fallbackUrl;
        String relativePath;

        if (imageUrlString == null) return null;

        try {
            //removing the predefined image size _large, _medium term if present
            if (imageUrlString.contains("_large")) {
                imageUrlString = imageUrlString.replace("_large", "");
            } else if (imageUrlString.contains("_medium")) {
                imageUrlString = imageUrlString.replace("_medium", "");
            }

            // return only path part, excluding domain name
            URI imageUri = new URI(imageUrlString);
            // Only the path is kept; scheme, host and query come back from the stripped URL when
            // it is rebuilt below.
            String uriString = imageUri.getPath();

            //creating the suffix with given width and height
            String suffix = getImageSuffixForDimensions(width, height);

            int extensionBegins = uriString.lastIndexOf('.');
            //appending predefined image resize type (_compact, _large, _grande, _pico, _icon)
            if(!TextUtils.isEmpty(crop)) {
                suffix += "_" +crop;
            }

            if(!TextUtils.isEmpty(releaseScale)) {
                suffix += "@" +releaseScale;
            }

            // A path with no dot gets the suffix at its end.
            if (-1 == extensionBegins) {
                relativePath =  uriString + suffix;
            } else {
                //constructing relative path with desired image size
                relativePath = uriString.substring(0, extensionBegins) + suffix + uriString.substring(extensionBegins);
            }

            //create scaled url from relative path
            return Uri.parse(imageUrlString).buildUpon().path(relativePath).toString();
        } catch (Exception e) {
            // Any failure, such as a malformed URI or a URI with no path, is logged and yields
            // null.
            Logger.log(ImageUtility.class.getSimpleName(), "Getting sized image URL: " + e);
            return null;
        }
    }
}
