/*
 * Fetches a filtered list of general-waste records by posting a search term, user email ID, item
 * ID and facility code, and hands the raw reply to the general-waste list screen or the home
 * screen. Errors do not escape doInBackground. They come back inside the same TResponse type with
 * hasError set, and onPostExecute forwards either outcome unchanged.
 */
package uems.biowaste.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import uems.biowaste.activities.GWasteListActivity;
import uems.biowaste.activities.HomeActivity;
import uems.biowaste.http.RestURLClient;
import uems.biowaste.http.RestURLClient.RequestMethod;
import uems.biowaste.utils.Constants;
import uems.biowaste.utils.TCustomProgressDailogue;
import uems.biowaste.vo.TResponse;

public class FetchGWasteListTask extends AsyncTask<String, Void, TResponse<String>>{

    private Context ctx;
    private TCustomProgressDailogue pd;
    public FetchGWasteListTask(Context ctx){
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

            RestURLClient client = new RestURLClient(Constants.GET_GWASTE_LIST, true);
            // The parameters are positional and read out of order. execute(search, email, itemId,
            // facilityCode) sends args[3] as FacilityCode, args[2] as ItemID, args[0] as Search
            // and args[1] as UserEmailID. With fewer than four values, the read of args[3] throws
            // and an error response is returned.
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
            res.setResponseContent(e.toString());
            res.setHasError(true);
            Log.e("error", e.toString());
            e.printStackTrace();
        }
        return res;
    }

    @Override
    protected void onPostExecute(TResponse<String> res){
        // Contexts that are neither of these types receive nothing.
        if (ctx instanceof GWasteListActivity){
            ((GWasteListActivity) ctx).listResponse(res);
        } else if (ctx instanceof HomeActivity){
            ((HomeActivity) ctx).listResponseGWaste(res);
        }
    }
}
