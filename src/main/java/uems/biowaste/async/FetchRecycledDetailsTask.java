/*
 * Loads the details of one recycled-item record by posting its item ID and the user's email ID,
 * then delivers the raw reply to the recycled details screen or the home screen. A progress dialog
 * that cannot be cancelled covers the request. onPostExecute closes the dialog first and then
 * dispatches on the launching context's type.
 */
package uems.biowaste.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import uems.biowaste.activities.HomeActivity;
import uems.biowaste.activities.RecycledDetailsActivity;
import uems.biowaste.http.RestURLClient;
import uems.biowaste.http.RestURLClient.RequestMethod;
import uems.biowaste.utils.Constants;
import uems.biowaste.utils.TCustomProgressDailogue;
import uems.biowaste.vo.TResponse;

public class FetchRecycledDetailsTask extends AsyncTask<String, Void, TResponse<String>>{

    private Context ctx;
    private TCustomProgressDailogue pd;
    public FetchRecycledDetailsTask(Context ctx){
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

            RestURLClient client = new RestURLClient(Constants.GET_RECYCLED_DETAILS, true);
            // args[0] is the item ID and args[1] is the user email ID. If either is missing, the
            // index exception is caught before execute, so nothing is posted and an error
            // TResponse is returned.
            client.addParam("ItemID", args[0]);
            client.addParam("UserEmailID", args[1]);
            client.execute(RequestMethod.POST);

            String results = client.getResponseString();
            Log.d("success", results);
            res.setResponseContent(results);
            res.setHasError(false);

        }catch(Exception e){
            // On failure, the content holds the exception text instead of a reply, so receivers
            // must check hasError first.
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
        // If ctx is neither activity type, the reply is dropped once the dialog is closed.
        if (ctx instanceof RecycledDetailsActivity){
            ((RecycledDetailsActivity) ctx).detailsResponse(res);
        } else if (ctx instanceof HomeActivity){
            ((HomeActivity) ctx).detailsResponseRecycled(res);
        }
    }
}
