/*
 * Posts to the biowaste value endpoint with no parameters of its own. It passes the raw reply to
 * the biowaste list screen's listResponse or to the home screen's listResponseBioWasteValue. Any
 * arguments given to execute are not read.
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

public class FetchBioWasteValueTask extends AsyncTask<String, Void, TResponse<String>>{

    private Context ctx;
    private TCustomProgressDailogue pd;
    public FetchBioWasteValueTask(Context ctx){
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
            // The Constants constructor runs with the context before the static endpoint field is
            // read, so keep it first in the try block.
            new Constants(ctx);

            RestURLClient client = new RestURLClient(Constants.GET_BIOWASTE_VALUE, true);
            client.execute(RequestMethod.POST);

            String results = client.getResponseString();
            Log.d("success", results);
            res.setResponseContent(results);
            res.setHasError(false);

        }catch(Exception e){
            // A failed connection or any other exception comes back with hasError true and the
            // exception's toString as content.
            res.setResponseContent(e.toString());
            res.setHasError(true);
            Log.e("error", e.toString());
            e.printStackTrace();
        }
        return res;
    }

    @Override
    protected void onPostExecute(TResponse<String> res){
        // On the list screen, this reply arrives through listResponse, the same callback that
        // FetchBioWasteListTask uses, so both replies share one handler there.
        if (ctx instanceof BioWasteListActivity){
            ((BioWasteListActivity) ctx).listResponse(res);
        } else if (ctx instanceof HomeActivity){
            ((HomeActivity) ctx).listResponseBioWasteValue(res);
        }
    }
}
