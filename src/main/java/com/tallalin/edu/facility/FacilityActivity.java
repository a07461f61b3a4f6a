/*
 * Sets up the facility screen, connects its back button to the activity's back handling, and
 * chooses from the launching intent which card fragment to place in the layout.
 */
package com.tallalin.edu.facility;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tallalin.R;
import com.tallalin.edu.idcard_buspass.fragment.BusPassFragment;
import com.tallalin.edu.idcard_buspass.fragment.IdCardFragment;

/**
 * Screen with a back button and a frame showing the bus pass fragment, or the ID card fragment
 * when the "type" extra is "IdCard".
 */
public class FacilityActivity extends AppCompatActivity
{
    ImageView btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facility);

        btnBack = findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the button through onBackPressed, so the button and the system back key
                // follow the same path.
                FacilityActivity.this.onBackPressed();
            }
        });

        // Runs on every onCreate, including recreation, so a new fragment replaces any
        // restored one.
        if ("IdCard".equals(getIntent().getStringExtra("type"))) {
            callIdCardFragment();
        } else {
            callBusPassFragment();
        }

    }

    /**
     * Puts a new IdCardFragment into idCardFrame; replace first removes any fragment that
     * container already holds.
     */
    private void callIdCardFragment()
    {
        IdCardFragment idCardFragment = new IdCardFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.idCardFrame, idCardFragment);
        fragmentTransaction.commit();
    }

    /**
     * Same steps for BusPassFragment, but into busPassFrame, a container separate from the ID
     * card's.
     */
    private void callBusPassFragment()
    {
        BusPassFragment busPassFragment = new BusPassFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.busPassFrame, busPassFragment);
        fragmentTransaction.commit();
    }

    /**
     * Only forwards to the default back behaviour; the transactions above add nothing to the back
     * stack, so back closes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
