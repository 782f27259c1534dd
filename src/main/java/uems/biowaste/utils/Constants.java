package uems.biowaste.utils;

import android.content.Context;

/**
 * Server addresses. SHORT_URL is the server's root, read from the "biowaste.server" setting; its
 * default is this machine, where the stand-in server listens. The older calls' URLs hang off
 * SERVER_URL and are rebuilt when another base is given.
 */
public class Constants {

    public static String SHORT_URL = System.getProperty("biowaste.server", "http://localhost:18089/");
    public static String USER_LOGIN = SHORT_URL + "Login/";
    public static String SERVER_URL = SHORT_URL + "api/";

    public static String FETCH_COUNT;
    public static String GET_BIOWASTE_LIST;
    public static String GET_BIOWASTE_VALUE;
    public static String GET_BIOWASTE_CREATE;
    public static String GET_BIOWASTE_DETAILS;
    public static String GET_GWASTE_LIST;
    public static String GET_GWASTE_DETAILS;
    public static String CREATE_GWASTE_DETAILS;
    public static String GET_PATIENT_LIST;
    public static String CREATE_PATIENTS_DETAILS;
    public static String CREATE_RECYCLED_DETAILS;
    public static String GET_RECYCLED_DETAILS;
    public static String GET_WASTE_AUDIT_DETAILS_LIST;

    static {
        setUrls(SERVER_URL);
    }

    /** Rebuilds the older calls' URLs from the "url" preference when one is stored. */
    public Constants(Context context) {
        String url = Utils.getSharedPreference(context, "url");
        if (url != null) {
            setUrls(url);
        }
    }

    public Constants(String serverUrl) {
        setUrls(serverUrl);
    }

    private static void setUrls(String serverUrl) {
        SERVER_URL = serverUrl;
        FETCH_COUNT = serverUrl + "FetchCount";
        GET_BIOWASTE_LIST = serverUrl + "GetBioWasteList";
        GET_BIOWASTE_VALUE = serverUrl + "GetBioWasteValue";
        GET_BIOWASTE_CREATE = serverUrl + "CreateBioWaste";
        GET_BIOWASTE_DETAILS = serverUrl + "GetBioWasteDetails";
        GET_GWASTE_LIST = serverUrl + "GetGWasteList";
        GET_GWASTE_DETAILS = serverUrl + "GetGWasteDetails";
        CREATE_GWASTE_DETAILS = serverUrl + "CreateGWaste";
        GET_PATIENT_LIST = serverUrl + "GetPatientList";
        CREATE_PATIENTS_DETAILS = serverUrl + "CreatePatient";
        CREATE_RECYCLED_DETAILS = serverUrl + "CreateRecycled";
        GET_RECYCLED_DETAILS = serverUrl + "GetRecycledDetails";
        GET_WASTE_AUDIT_DETAILS_LIST = serverUrl + "GetWasteAuditDetailsList";
    }
}
