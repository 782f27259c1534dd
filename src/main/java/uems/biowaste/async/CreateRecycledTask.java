/*
 * Posts recycled-item records, supplied as one JSON array string, to the recycled create endpoint
 * in the background. It then routes the result to the screen that started the task. Success and
 * failure travel the same way: doInBackground always returns a TResponse, and its hasError flag
 * tells the two apart. onPostExecute runs on the main thread, after the dialog from onPreExecute
 * is closed.
 */
package uems.biowaste.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;

import uems.biowaste.activities.HomeActivity;
import uems.biowaste.activities.RecycledCreateActivity;
import uems.biowaste.http.RestURLClient;
import uems.biowaste.http.RestURLClient.RequestMethod;
import uems.biowaste.utils.Constants;
import uems.biowaste.utils.TCustomProgressDailogue;
import uems.biowaste.vo.TResponse;

public class CreateRecycledTask extends AsyncTask<String, Void, TResponse<String>>{

    private Context ctx;
    private TCustomProgressDailogue pd;
    public CreateRecycledTask(Context ctx){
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

            RestURLClient client = new RestURLClient(Constants.CREATE_RECYCLED_DETAILS, true);
            // args[0] must be JSON array text. For example, "[]" posts an empty list under
            // ListRecycleditems, while "{}" throws a JSONException that is returned as an error.
            client.addParam("ListRecycleditems", new JSONArray(args[0]));
            client.execute(RequestMethod.POST);

            String results = client.getResponseString();
            Log.d("success", results);
            res.setResponseContent(results);
            res.setHasError(false);

        }catch(Exception e){
            // On failure the content is the exception's toString, not a server reply, so receivers
            // must check hasError before parsing it.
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
        if (ctx instanceof RecycledCreateActivity){
            ((RecycledCreateActivity) ctx).saveResponse(res);
        } else if (ctx instanceof HomeActivity){
            ((HomeActivity) ctx).saveResponseRecycled(res);
        }
    }
}
