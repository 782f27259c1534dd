/*
 * Background task that fetches one waste audit's details over a plain HTTP client instead of the
 * Retrofit interface. The constructor copies a stored "url" preference into the static
 * Constants.SERVER_URL, which every other reader of that field then shares. doInBackground returns
 * a TResponse holding either the raw response text or the exception text, with hasError set to
 * match. The pre- and post-execute hooks do nothing, so callers must read the result some other
 * way.
 */
package uems.biowaste.Retrofit;

import android.content.Context;
import android.os.AsyncTask;

import timber.log.Timber;

import uems.biowaste.http.RestURLClient;
import uems.biowaste.utils.Constants;
import uems.biowaste.utils.TCustomProgressDailogue;
import uems.biowaste.utils.Utils;
import uems.biowaste.vo.TResponse;

public class FetchWasteAuditDetailsList  extends AsyncTask<String, Void, TResponse<String>> {

    private Context ctx;
    private TCustomProgressDailogue pd;
    Constants constants;



    public FetchWasteAuditDetailsList(Context ctx) {
        this.ctx = ctx;
        pd = new TCustomProgressDailogue(this.ctx);
        pd.setCancelable(false);
        // Only a non-null stored preference replaces the server URL; otherwise the existing value
        // stays.
        String preferenceSet = Utils.getSharedPreference(ctx,"url");
        if(preferenceSet!=null) {
            Constants.SERVER_URL = preferenceSet;
            Timber.d("url"+preferenceSet);
            constants = new Constants(preferenceSet);
            Timber.d("Constants ="+constants);
        }
    }



    @Override
    protected TResponse<String> doInBackground(String... params) {

        String response;
        TResponse<String> result = new TResponse<>();
        // execute must be passed the audit ID as its first argument; it is read here, before the
        // try, so a missing argument is not caught below.
        Timber.d("Parameter ID =" + params[0]);

        try {

            String parameters = Constants.GET_WASTE_AUDIT_DETAILS_LIST + "?ID=" + params[0];
            RestURLClient restUrl = new RestURLClient(parameters);
            Timber.d("URL = " + Constants.GET_WASTE_AUDIT_DETAILS_LIST + "?ID=" + params[0]);

            restUrl.execute(RestURLClient.RequestMethod.GET);
            response = restUrl.getResponseString();
            Timber.d("success =" + response);
            result.setResponseContent(response);
            result.setHasError(false);

        } catch (Exception ex) {

            result.setResponseContent(ex.toString());
            result.setHasError(true);
            Timber.d("error =" + ex.toString());

            ex.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onPostExecute(TResponse<String> response) {

    }
}
