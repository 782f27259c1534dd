/*
 * Loads the details of one general-waste record by posting its item ID and the user's email ID,
 * then passes the raw reply to the details screen or the home screen. The progress dialog shown in
 * onPreExecute blocks the screen, since it cannot be cancelled, and onPostExecute closes it before
 * any callback runs.
 */
package uems.biowaste.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import uems.biowaste.activities.GwasteDetailsActivity;
import uems.biowaste.activities.HomeActivity;
import uems.biowaste.http.RestURLClient;
import uems.biowaste.http.RestURLClient.RequestMethod;
import uems.biowaste.utils.Constants;
import uems.biowaste.utils.TCustomProgressDailogue;
import uems.biowaste.vo.TResponse;

public class FetchGWasteDetailsTask extends AsyncTask<String, Void, TResponse<String>>{

    private Context ctx;
    private TCustomProgressDailogue pd;
    public FetchGWasteDetailsTask(Context ctx){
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

            RestURLClient client = new RestURLClient(Constants.GET_GWASTE_DETAILS, true);
            // args[0] is the item ID and args[1] is the user email ID. If either is missing, the
            // index exception is caught before execute, so no request is sent and an error
            // TResponse is returned.
            client.addParam("ItemID", args[0]);
            client.addParam("UserEmailID", args[1]);
            client.execute(RequestMethod.POST);

            String results = client.getResponseString();
            Log.d("success", results);
            // The raw string is stored as is; no parsing is done in this task.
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
        if (ctx instanceof GwasteDetailsActivity){
            ((GwasteDetailsActivity) ctx).detailsResponse(res);
        } else if (ctx instanceof HomeActivity){
            ((HomeActivity) ctx).detailsResponseGWaste(res);
        }
    }
}
