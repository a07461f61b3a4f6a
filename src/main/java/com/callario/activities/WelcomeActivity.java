/*
 * Landing screen with a three-column grid of nine information tiles and either a login button or a
 * dashboard button. onCreate reads the stored role id, sizes the header image to half the screen
 * height, picks which button to show, fills the grid and starts a tenant request. Tile taps arrive
 * in onItemClick, which opens an activity chosen by the tile's title. The tenant response arrives
 * in onGetTenantsData, which saves each recognised service's base URL to shared preferences.
 */
package com.callario.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callario.adpters.WelcomeAdapter;
import com.callario.ui.activites.AboutActivity;
import com.callario.drawer.DrawerActivity;
import com.callario.ui.activites.NewsActivity;
import com.callario.ui.activites.NotesActivity;
import com.tallalin.R;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.tenant.GetTenantDataHandler;
import com.tallalin.tenant.model.GetRolesModel;
import com.tallalin.tenant.model.GetTenantsDataModel;
import com.tallalin.tenant.service.GetTenantsDataService;

import java.util.List;

public class WelcomeActivity extends AppCompatActivity implements WelcomeAdapter.ItemClickListener, GetTenantDataHandler {

    @BindView(R.id.btnContinue)
    Button btnContinue;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.rvHomeItem)
    RecyclerView rvHomeItem;
    @BindView(R.id.btnDasBoard)
    Button btnDasBoard;
    /**
     * Parallel arrays: title i is drawn with image i, so both arrays must keep the same length and
     * order. onItemClick matches these exact strings, so renaming a label here needs the same
     * change there.
     */
    String[] data = {"About", "News", "Notices", "Courses", "Calender", "Syllabus", "Online Fee", "SIC", "Results"};
    int[] data_images = {R.drawable.about1, R.drawable.news1, R.drawable.ic_notes, R.drawable.ic_education1,
            R.drawable.wel_calender, R.drawable.syllabus, R.drawable.fees1, R.drawable.sic, R.drawable.results1};

    /**
     * Stored role id, or "0" when none has been saved; "0" selects the login button.
     */
    String roleKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        roleKey = SharedPrefHelper.getString(this, "roleID", "0");

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The header image gets full width and half the screen height; on a display 1920 pixels
        // tall it is 960 pixels high.
        int height = displayMetrics.heightPixels;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                height / 2);
        image.setLayoutParams(params);
        // Any stored role other than "0", compared ignoring case, shows the dashboard button and
        // hides login; the default shows only the continue button.
        if (!roleKey.equalsIgnoreCase("0")) {
            btnDasBoard.setVisibility(View.VISIBLE);
            btnContinue.setVisibility(View.GONE);
        } else {
            btnDasBoard.setVisibility(View.GONE);
            btnContinue.setVisibility(View.VISIBLE);
        }
        initRecyclerView();
        // The tenant request runs every time this screen is created, not only on first launch.
        getOrganization();
    }

    private void initRecyclerView() {
        // Three columns, so the nine tiles form three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        rvHomeItem.setLayoutManager(gridLayoutManager);
        WelcomeAdapter adapter = new WelcomeAdapter(this, data, data_images);
        rvHomeItem.setAdapter(adapter);
        // The listener is set after the adapter is attached; onItemClick receives the tapped
        // tile's title.
        adapter.setClickListener(this);
    }

    @Override
    public void onItemClick(String title) {

        if (title.equals("About")) {
            Intent intent = new Intent(WelcomeActivity.this, AboutActivity.class);
            intent.putExtra("weblink", "http://campus.example/website/mobileapp/m-about.php");
            intent.putExtra("title", title);
            startActivity(intent);
        } else if (title.equals("News")) {
            Intent intent = new Intent(WelcomeActivity.this, NewsActivity.class);
            intent.putExtra("title", title);
            startActivity(intent);
        } else if (title.equals("Notices")) {
            Intent intent = new Intent(WelcomeActivity.this, NotesActivity.class);
            intent.putExtra("title", title);
            startActivity(intent);
        } else if (title.equals("Courses")) {

            Intent intent = new Intent(WelcomeActivity.this, CommonWebLinks.class);
            intent.putExtra("weblink", "http://campus.example/website/mobileapp/m-course-offered.php");
            intent.putExtra("title", title);
            startActivity(intent);
        } else if (title.equals("Calender")) {
            Intent intent = new Intent(WelcomeActivity.this, CommonWebLinks.class);
            intent.putExtra("weblink", "http://campus.example/website/mobileapp/m-calendar.php");
            intent.putExtra("title", title);
            startActivity(intent);

        } else if (title.equals("Syllabus")) {
            Intent intent = new Intent(WelcomeActivity.this, CommonWebLinks.class);
            intent.putExtra("weblink", "http://campus.example/website/mobileapp/m-syllabi.php");
            intent.putExtra("title", title);
            startActivity(intent);
        } else if (title.equals("Online Fee")) {
            Intent intent = new Intent(WelcomeActivity.this, CommonWebLinks.class);
            intent.putExtra("weblink", "http://campus.example/website/mobileapp/m-online-fee.php");
            intent.putExtra("title", title);
            startActivity(intent);
        } else if (title.equals("SIC")) {
            Intent intent = new Intent(WelcomeActivity.this, CommonWebLinks.class);
            intent.putExtra("weblink", "http://campus.example/sic/");
            intent.putExtra("title", title);
            startActivity(intent);
        } else if (title.equals("Results")) {
            Intent intent = new Intent(WelcomeActivity.this, CommonWebLinks.class);
            intent.putExtra("weblink", "http://results.campus.example/mobile/");
            intent.putExtra("title", title);
            startActivity(intent);
        }
    }

    @OnClick({R.id.btnContinue, R.id.btnDasBoard})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnContinue:
                Intent login = new Intent(WelcomeActivity.this, LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the current task before the login
                // screen starts, and finish() also closes this screen, so Back does not return
                // here.
                login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(login);
                finish();
                break;
            case R.id.btnDasBoard:
                // The dashboard gets the same flags and becomes the only screen in a new task.
                Intent intent = new Intent(WelcomeActivity.this, DrawerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }


    public void getOrganization() {
        // The request is started before this activity is registered as its listener; the response
        // is delivered to onGetTenantsData.
        GetTenantsDataService getTenantsDataService = new GetTenantsDataService(WelcomeActivity.this);
        getTenantsDataService.getTenantsData();
        getTenantsDataService.setClickListener(this);
    }

    // Stores each known service's base URL under its code.
    @Override
    public void onGetTenantsData(GetTenantsDataModel model) {
        List<GetTenantsDataModel.Service> serviceList = model.getData().getServices();
        if (serviceList.size() > 0) {
            // A trailing slash is appended to each stored URL, so code edu with URL u is saved as
            // u followed by a slash. Matching is case-sensitive, so sendIt must match exactly.
            // Codes outside the ten listed are skipped, and an empty list writes nothing.
            for (int i = 0; serviceList.size() > i; i++) {
                String code = serviceList.get(i).getCode();
                if (code.equals("edu")) {
                    SharedPrefHelper.setString(WelcomeActivity.this, "edu", serviceList.get(i).getUrl() + "/");
                } else if (code.equals("directory")) {
                    SharedPrefHelper.setString(WelcomeActivity.this, "directory", serviceList.get(i).getUrl() + "/");
                } else if (code.equals("drive")) {
                    SharedPrefHelper.setString(WelcomeActivity.this, "drive", serviceList.get(i).getUrl() + "/");
                }
                else if (code.equals("insight")) {
                    SharedPrefHelper.setString(WelcomeActivity.this, "insight", serviceList.get(i).getUrl() + "/");
                }else if (code.equals("gateway")) {
                    SharedPrefHelper.setString(WelcomeActivity.this, "gateway", serviceList.get(i).getUrl() + "/");
                }else if (code.equals("sendIt")) {
                    SharedPrefHelper.setString(WelcomeActivity.this, "sendIt", serviceList.get(i).getUrl() + "/");
                }else if (code.equals("bap")) {
                    SharedPrefHelper.setString(WelcomeActivity.this, "bap", serviceList.get(i).getUrl() + "/");
                }else if (code.equals("ams")) {
                    SharedPrefHelper.setString(WelcomeActivity.this, "ams", serviceList.get(i).getUrl() + "/");
                }else if (code.equals("car")) {
                    SharedPrefHelper.setString(WelcomeActivity.this, "car", serviceList.get(i).getUrl() + "/");
                }else if (code.equals("discover")) {
                    SharedPrefHelper.setString(WelcomeActivity.this, "discover", serviceList.get(i).getUrl() + "/");
                }
            }
        }
    }

    @Override
    public void onGetRolesData(GetRolesModel getRolesModel) {
    }
}
