/*
 * Home screen that swaps list fragments into one container view. The audits button shows a fresh
 * WasteAuditListFragment and the CRCT button a fresh WastePartFragment, each replacing whatever is
 * there. The many reply methods each pass their reply straight to Utils.showResponse.
 */
package uems.biowaste.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import timber.log.Timber;

import uems.biowaste.R;
import uems.biowaste.fragments.WasteAuditListFragment;
import uems.biowaste.modules.crct.WastePartFragment;
import uems.biowaste.utils.Utils;
import uems.biowaste.vo.TResponse;

/**
 * Hosts the two lists in one container: the waste audit list first, the CRCT list on its button.
 * It also takes the replies of the older calls started from it.
 */
public class HomeActivity extends AppCompatActivity {

    Button auditsButton, crctButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Timber.d("onCreate");

        auditsButton = findViewById(R.id.btnAudits);
        crctButton = findViewById(R.id.btnCrct);

        auditsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFragment(new WasteAuditListFragment());
            }
        });
        crctButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFragment(new WastePartFragment());
            }
        });

        // Only on a first start. After recreation the fragment manager restores whichever list was
        // showing, for example the CRCT list, instead of it being reset to the audit list.
        if (savedInstanceState == null) {
            showFragment(new WasteAuditListFragment());
        }
    }

    /**
     * Uses replace, not add, so the container holds a single list and the previous one is removed.
     * Nothing goes on the back stack, so Back leaves the activity rather than returning to the
     * earlier list.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    /**
     * This method and those below only forward the reply to Utils.showResponse with this activity;
     * none reads the reply's content or changes the screen.
     */
    public void countResponse(TResponse<String> res) {
        Utils.showResponse(this, res);
    }

    public void listResponseBioWaste(TResponse<String> res) {
        Utils.showResponse(this, res);
    }

    public void listResponseBioWasteValue(TResponse<String> res) {
        Utils.showResponse(this, res);
    }

    public void saveResponseBioWaste(TResponse<String> res) {
        Utils.showResponse(this, res);
    }

    public void detailsResponseBioWaste(TResponse<String> res) {
        Utils.showResponse(this, res);
    }

    public void listResponseGWaste(TResponse<String> res) {
        Utils.showResponse(this, res);
    }

    public void saveResponseGWaste(TResponse<String> res) {
        Utils.showResponse(this, res);
    }

    public void detailsResponseGWaste(TResponse<String> res) {
        Utils.showResponse(this, res);
    }

    public void listResponsePatient(TResponse<String> res) {
        Utils.showResponse(this, res);
    }

    public void saveResponsePatient(TResponse<String> res) {
        Utils.showResponse(this, res);
    }

    public void saveResponseRecycled(TResponse<String> res) {
        Utils.showResponse(this, res);
    }

    public void detailsResponseRecycled(TResponse<String> res) {
        Utils.showResponse(this, res);
    }
}
