/*
 * Loads one biowaste record's details by posting its item ID and the user's email ID. It then
 * delivers the raw reply string to the details screen or the home screen. A progress dialog that
 * cannot be cancelled is shown before the request and closed in onPostExecute before the callback
 * runs.
 */
package uems.biowaste.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import uems.biowaste.activities.BiowasteDetailsActivity;
import uems.biowaste.activities.HomeActivity;
import uems.biowaste.http.RestURLClient;
import uems.biowaste.http.RestURLClient.RequestMethod;
import uems.biowaste.utils.Constants;
import uems.biowaste.utils.TCustomProgressDailogue;
import uems.biowaste.vo.TResponse;

public class FetchBioWasteDetailsTask extends AsyncTask<String, Void, TResponse<String>>{

    private Context ctx;
    private TCustomProgressDailogue pd;
    public FetchBioWasteDetailsTask(Context ctx){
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

            RestURLClient client = new RestURLClient(Constants.GET_BIOWASTE_DETAILS, true);
            // The arguments are positional: args[0] is the item ID and args[1] is the user email
            // ID. With fewer than two, the index exception is caught before execute, so no request
            // is sent and an error response is returned.
            client.addParam("ItemID", args[0]);
            client.addParam("UserEmailID", args[1]);
            client.execute(RequestMethod.POST);

            String results = client.getResponseString();
            Log.d("success", results);
            // The reply is kept as the raw string; this task does no parsing.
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
        if (pd.isShowing()){
            pd.dismiss();
        }
        // Any other context type gets no callback.
        if (ctx instanceof BiowasteDetailsActivity){
            ((BiowasteDetailsActivity) ctx).detailsResponse(res);
        } else if (ctx instanceof HomeActivity){
            ((HomeActivity) ctx).detailsResponseBioWaste(res);
        }
    }
}
