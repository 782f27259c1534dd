/*
 * Asks the server for counts for a given month, user email ID and facility code. A progress dialog
 * that cannot be cancelled stays up for the whole request. The raw reply goes to the dashboard or
 * to the home screen, each through its own countResponse method, after the dialog is closed.
 */
package uems.biowaste.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import uems.biowaste.activities.Dashboard;
import uems.biowaste.activities.HomeActivity;
import uems.biowaste.http.RestURLClient;
import uems.biowaste.http.RestURLClient.RequestMethod;
import uems.biowaste.utils.Constants;
import uems.biowaste.utils.TCustomProgressDailogue;
import uems.biowaste.vo.TResponse;

public class FetchCountTask extends AsyncTask<String, Void, TResponse<String>>{

    private Context ctx;
    private TCustomProgressDailogue pd;
    public FetchCountTask(Context ctx){
        this.ctx = ctx;
        pd = new TCustomProgressDailogue(this.ctx);
        pd.setCancelable(false);
    }

    @Override protected void onPreExecute(){
        pd.show();
    }

    @Override
    protected TResponse<String> doInBackground(String... args){
        TResponse<String> res = new TResponse<String>();
        try{
            new Constants(ctx);

            RestURLClient client = new RestURLClient(Constants.FETCH_COUNT, true);
            // For example, execute(month, email, facilityCode) maps args[0] to month, args[1] to
            // UserEmailID and args[2] to FacilityCode. Because args[2] is read first, a call with
            // fewer than three values fails here and returns an error response.
            client.addParam("FacilityCode", args[2]);
            client.addParam("month", args[0]);
            client.addParam("UserEmailID", args[1]);
            client.execute(RequestMethod.POST);

            String results = client.getResponseString();
            Log.d("success = ", results);
            res.setResponseContent(results);
            res.setHasError(false);

        }catch(Exception e){
            // The exception text replaces the server reply, so receivers must check hasError
            // before reading content as count data.
            res.setResponseContent(e.toString());
            res.setHasError(true);
            Log.e("error", e.toString());
            e.printStackTrace();
        }
        return res;
    }

    @Override
    protected void onPostExecute(TResponse<String> res){
        if (pd.isShowing()){
            pd.dismiss();
        }
        // If ctx is neither a Dashboard nor a HomeActivity, the reply is discarded after the
        // dialog closes.
        if (ctx instanceof Dashboard){
            ((Dashboard) ctx).countResponse(res);
        } else if (ctx instanceof HomeActivity){
            ((HomeActivity) ctx).countResponse(res);
        }
    }
}
