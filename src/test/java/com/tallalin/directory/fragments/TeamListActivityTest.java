package com.tallalin.directory.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callario.activities.LoginActivity;
import com.callario.drawer.DrawerActivity;
import com.callario.ui.activites.CommonUserProfileActivity;
import com.google.gson.JsonParser;
import com.tallalin.AppTest;
import com.tallalin.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class TeamListActivityTest extends AppTest {
    private static List<String> names(View parent) {
        RecyclerView list = parent.findViewById(R.id.recyclerView) != null ? parent.findViewById(R.id.recyclerView)
                : parent.findViewById(R.id.main_recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.userName)).getText().toString());
        return names;
    }

    @Test
    public void aTeamOfMoreThanNineShowsNineAndViewMoreListsAllWithSearch() {
        // ten more employees under the supervisor 1001: eleven in all
        for (int i = 0; i < 10; i++)
            server.state.users.add(JsonParser.parseString("{\"id\":\"x" + i + "\",\"email\":\"e" + i + "@aqua.example\","
                    + "\"profile\":{\"firstName\":\"Member" + i + "\",\"pic\":{\"url\":\"http://api.example/drive/files/user.png\"}},"
                    + "\"role\":{\"id\":\"rx" + i + "\",\"key\":\"rk-x" + i + "\"},\"employee\":{\"id\":\"ex" + i + "\",\"code\":\"20"
                    + i + "\",\"designation\":{\"name\":\"Lecturer\"},\"supervisor\":{\"code\":\"1001\"}}}").getAsJsonObject());
        LoginActivity login = signIn("1001", "meera123", false);
        waitFor(() -> pref("roleID") != null);
        DrawerActivity d = next(login, DrawerActivity.class);
        View team = d.findViewById(R.id.team_frame);
        waitFor(() -> names(team).size() == 9);
        assertEquals("Arjun (1002)", names(team).get(0));
        assertEquals(View.VISIBLE, team.findViewById(R.id.btnViewMore).getVisibility());

        team.findViewById(R.id.btnViewMore).performClick();
        TeamListActivity list = next(d, TeamListActivity.class);
        View root = list.getWindow().getDecorView();
        waitFor(() -> names(root).size() == 11);
        EditText search = list.findViewById(R.id.search);
        search.setText("member1");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> names(root).size() == 1);
        assertEquals("Member1 (201)", names(root).get(0));
        search.setText("nobody");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> names(root).isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvMsg).getVisibility());
        // an empty search is refused; the close button brings back everyone
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter employee name", String.valueOf(search.getError()));
        search.setText("1002");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> names(root).size() == 1);
        click(list, R.id.btnClose);
        waitFor(() -> names(root).size() == 11);
        assertTrue(search.getText().toString().isEmpty());

        RecyclerView rows = list.findViewById(R.id.main_recycler);
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent profile = shadowOf(list).getNextStartedActivity();
        assertEquals(CommonUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("empProfile", profile.getStringExtra("profileType"));
        assertEquals("e2", profile.getStringExtra("empId"));
        assertEquals("1002", profile.getStringExtra("empCode"));
    }
}
