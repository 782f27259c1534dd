/*
 * Sends a batch of general-waste entries to the create endpoint in a background POST and hands the
 * server's reply to the screen that launched it. The entries arrive as one JSON array string.
 * onPreExecute shows a blocking progress dialog. doInBackground makes the network call and packs
 * the outcome into a TResponse. onPostExecute closes the dialog and dispatches on the launching
 * context's type.
 */
package uems.biowaste.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;

import uems.biowaste.activities.GwasteCreateActivity;
import uems.biowaste.activities.HomeActivity;
import uems.biowaste.http.RestURLClient;
import uems.biowaste.http.RestURLClient.RequestMethod;
import uems.biowaste.utils.Constants;
import uems.biowaste.utils.TCustomProgressDailogue;
import uems.biowaste.vo.TResponse;

public class CreateGWasteTask extends AsyncTask<String, Void, TResponse<String>>{

    private Context ctx;
    private TCustomProgressDailogue pd;
    public CreateGWasteTask(Context ctx){
        this.ctx = ctx;
        // The dialog is built from ctx, so the task must be given a context that can show a
        // dialog. setCancelable(false) keeps the user from closing it while the POST runs.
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

            RestURLClient client = new RestURLClient(Constants.CREATE_GWASTE_DETAILS, true);
            // A missing args[0], or text that is not a JSON array, throws here before any request
            // is sent and comes back as an error TResponse.
            client.addParam("ListFoodandGeneralwaste", new JSONArray(args[0]));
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
        if (pd.isShowing()){
            pd.dismiss();
        }
        // If ctx is neither activity type, the reply goes nowhere once the dialog is closed.
        if (ctx instanceof GwasteCreateActivity){
            ((GwasteCreateActivity) ctx).saveResponse(res);
        } else if (ctx instanceof HomeActivity){
            ((HomeActivity) ctx).saveResponseGWaste(res);
        }
    }
}
