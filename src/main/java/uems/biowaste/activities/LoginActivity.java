/*
 * Sign-in screen. The button checks that both fields are filled, then posts a LoginPojo to the
 * login service through Retrofit with Gson conversion. The asynchronous callback hides the
 * progress bar. On a status of "1" it writes the facility code, e-mail and user name into the
 * "mypref" preferences, then opens HomeActivity and closes itself. Another status shows the
 * reply's message, and a missing body or a network failure shows the server connection error.
 */
package uems.biowaste.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

import uems.biowaste.R;
import uems.biowaste.Retrofit.Api;
import uems.biowaste.Retrofit.LoginPojoClass.LoginPojo;
import uems.biowaste.Retrofit.LoginPojoClass.ResponsePojo;

/**
 * Launcher: signs the user in with e-mail and password, stores the facility code, e-mail and name
 * in the "mypref" preferences and opens HomeActivity.
 */
public class LoginActivity extends AppCompatActivity {

    String TAG = getClass().getName();
    Context context;
    EditText etEmail, etPassword;
    Button loginButton;
    ProgressBar progressBar;
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        Timber.d("onCreate");

        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        loginButton = findViewById(R.id.btnLogin);
        progressBar = findViewById(R.id.progressBar);
        // Private preferences file, opened by name; the keys written after sign-in are
        // mypref_facility_code, mypref_useremail and mypref_username.
        sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The e-mail is trimmed but the password is not, so spaces typed around a password
                // are sent as part of it.
                String email = etEmail.getText().toString().trim();
                String password = etPassword.getText().toString();
                // An empty field never reaches the network; for example, an e-mail of only spaces
                // trims to empty and shows the prompt instead.
                if (email.isEmpty() || password.isEmpty()) {
                    Toast.makeText(context, context.getResources().getString(R.string.please_enter_email_and_password), Toast.LENGTH_SHORT).show();
                } else {
                    postLogin(email, password);
                }
            }
        });
    }

    private void postLogin(String email, String password) {
        progressBar.setVisibility(View.VISIBLE);

        // A new Retrofit client is built on every attempt, pointed at the login base URL rather
        // than the base URL the audit calls use.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.LOGIN_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<ResponsePojo> call = api.postLogin(new LoginPojo(email, password));
        call.enqueue(new Callback<ResponsePojo>() {
            @Override
            public void onResponse(Call<ResponsePojo> call, Response<ResponsePojo> response) {
                // Hidden first, so every outcome below ends with the bar gone.
                progressBar.setVisibility(View.GONE);
                ResponsePojo responsePojo = response.body();
                // A null body, which includes non-2xx responses, is treated as a failed call.
                if (responsePojo == null) {
                    Toast.makeText(context, context.getResources().getString(R.string.Error_connecting_to_server), Toast.LENGTH_SHORT).show();
                } else if ("1".equals(responsePojo.getStatus())) {
                    // apply writes the edit in the background, so opening the next screen does not
                    // wait on storage.
                    sharedpreferences.edit()
                            .putString("mypref_facility_code", responsePojo.getFacilityCode())
                            .putString("mypref_useremail", responsePojo.getEmailID())
                            .putString("mypref_username", responsePojo.getUserName())
                            .apply();
                    startActivity(new Intent(context, HomeActivity.class));
                    // Finishing removes the login screen, so Back from HomeActivity does not
                    // return here.
                    finish();
                } else {
                    Toast.makeText(context, responsePojo.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponsePojo> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.d(TAG, "onFailure login= " + t.getMessage());
                Toast.makeText(context, context.getResources().getString(R.string.Error_connecting_to_server), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
