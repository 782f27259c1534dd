/*
 * Hands the list reply to Utils.showResponse, which shows its body or error text as a long toast;
 * nothing is parsed or kept.
 */
package uems.biowaste.activities;

import androidx.appcompat.app.AppCompatActivity;

import uems.biowaste.utils.Utils;
import uems.biowaste.vo.TResponse;

/**
 * Receives the monthly patient list from FetchPatientListTask.
 */
public class PatientListActivity extends AppCompatActivity {

    public void listResponse(TResponse<String> res) {
        Utils.showResponse(this, res);
    }
}
