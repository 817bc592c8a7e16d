/*
 * Holds the outcome of a request as three separate values: an integer code, a string form of the
 * code, and the response body. Nothing links the three, so a caller must set each one it later
 * reads.
 */
package privaza.android.baselib.model;

public class ResponseModel {
    private int response_code;
    private String responseCodeString;
    private String response;

    public String getResponse() {
        return response;
    }

    public String getResponseCodeString() {
        return responseCodeString;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse( String response ) {
        this.response = response;
    }

    public void setResponseCodeString( String responseCodeString ) {
        this.responseCodeString = responseCodeString;
    }

    public void setResponse_code( int response_code ) {
        this.response_code = response_code;
    }

}
