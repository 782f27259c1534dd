/*
 * Fetches a filtered list of biowaste records by posting a search term, user email ID, item ID and
 * facility code. It hands the raw reply to the list screen or to the home screen. doInBackground
 * wraps both the success and failure outcomes in a TResponse, and onPostExecute picks the receiver
 * by the runtime type of the context it was built with.
 */
package uems.biowaste.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import uems.biowaste.activities.BioWasteListActivity;
import uems.biowaste.activities.HomeActivity;
import uems.biowaste.http.RestURLClient;
import uems.biowaste.http.RestURLClient.RequestMethod;
import uems.biowaste.utils.Constants;
import uems.biowaste.utils.TCustomProgressDailogue;
import uems.biowaste.vo.TResponse;

public class FetchBioWasteListTask extends AsyncTask<String, Void, TResponse<String>>{

    private Context ctx;
    private TCustomProgressDailogue pd;
    public FetchBioWasteListTask(Context ctx){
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

            RestURLClient client = new RestURLClient(Constants.GET_BIOWASTE_LIST, true);
            // The argument order differs from the request order. execute(search, email, itemId,
            // facilityCode) maps args[0] to Search, args[1] to UserEmailID, args[2] to ItemID and
            // args[3] to FacilityCode. Since args[3] is read first, passing fewer than four values
            // fails right here and yields an error response.
            client.addParam("FacilityCode", args[3]);
            client.addParam("ItemID", args[2]);
            client.addParam("Search", args[0]);
            client.addParam("UserEmailID", args[1]);
            client.execute(RequestMethod.POST);

            String results = client.getResponseString();
            Log.d("success", results);
            res.setResponseContent(results);
            res.setHasError(false);

        }catch(Exception e){
            // Failures come back with hasError true and the exception text as content, never as an
            // exception.
            res.setResponseContent(e.toString());
            res.setHasError(true);
            Log.e("error", e.toString());
            e.printStackTrace();
        }
        return res;
    }

    @Override
    protected void onPostExecute(TResponse<String> res){
        if (ctx instanceof BioWasteListActivity){
            ((BioWasteListActivity) ctx).listResponse(res);
        } else if (ctx instanceof HomeActivity){
            ((HomeActivity) ctx).listResponseBioWaste(res);
        }
    }
}
