/*
 * Fetches a filtered list of monthly patient records by posting a search term, user email ID and
 * facility code, with the item ID always sent as "0". The raw reply goes to the patient list
 * screen or the home screen, and failures travel the same path as an error TResponse.
 */
package uems.biowaste.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import uems.biowaste.activities.HomeActivity;
import uems.biowaste.activities.PatientListActivity;
import uems.biowaste.http.RestURLClient;
import uems.biowaste.http.RestURLClient.RequestMethod;
import uems.biowaste.utils.Constants;
import uems.biowaste.utils.TCustomProgressDailogue;
import uems.biowaste.vo.TResponse;

public class FetchPatientListTask extends AsyncTask<String, Void, TResponse<String>>{

    private Context ctx;
    private TCustomProgressDailogue pd;
    public FetchPatientListTask(Context ctx){
        this.ctx = ctx;
        pd = new TCustomProgressDailogue(this.ctx);
        pd.setCancelable(false);
    }

    @Override protected void onPreExecute(){
    }

    @Override
    protected TResponse<String> doInBackground(String... args){
        TResponse<String> res = new TResponse<String>();
        try{
            new Constants(ctx);

            RestURLClient client = new RestURLClient(Constants.GET_PATIENT_LIST, true);
            // args[3] is the facility code, args[0] the search term and args[1] the user email ID.
            // args[2] is never read, yet at least four values are still required, because reading
            // args[3] with fewer throws and yields an error response.
            client.addParam("FacilityCode", args[3]);
            // The item ID is fixed here rather than taken from the arguments.
            client.addParam("ItemID", "0");
            client.addParam("Search", args[0]);
            client.addParam("UserEmailID", args[1]);
            client.execute(RequestMethod.POST);

            String results = client.getResponseString();
            Log.d("success", results);
            res.setResponseContent(results);
            res.setHasError(false);

        }catch(Exception e){
            res.setResponseContent(e.toString());
            res.setHasError(true);
            Log.e("error", e.toString());
            e.printStackTrace();
        }
        return res;
    }

    @Override
    protected void onPostExecute(TResponse<String> res){
        // Any other context type gets no callback.
        if (ctx instanceof PatientListActivity){
            ((PatientListActivity) ctx).listResponse(res);
        } else if (ctx instanceof HomeActivity){
            ((HomeActivity) ctx).listResponsePatient(res);
        }
    }
}
