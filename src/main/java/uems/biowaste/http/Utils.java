/*
 * Shared integer codes: client-side status codes for request failures, API result flags, and fixed
 * limits for images and plans.
 */
package uems.biowaste.http;

/**
 * General constant fields.
 */
public class Utils {

    public final static int CLIENT_PROTOCOL_EXCEPTION_STATUS_CODE = 1001;
    public final static int CONNECTION_TIME_OUT_STATUS_CODE = 1000;
    public final static int INVALID_PARAMETERS_STATUS_CODE = 1002;
    public static final int FETCH_TWITTER_DETAILS_ERROR = 2001;

    public static final int API_RESULT_OK = 0;
    public static final int API_RESULT_ERROR = 1;

    public static final int Max_Image_Limit=10;
    public static final int PLAN_COUNT=3;

}
