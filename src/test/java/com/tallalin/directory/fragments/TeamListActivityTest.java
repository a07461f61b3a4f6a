/*
 * Tests the team views: the dashboard's team card, TeamListActivity with its search, the error and
 * retry path, TeamService delivering roles through MyTeamHandler, and StudentDataAdapter rebinding
 * a row. names() reads the displayed user names from whichever recycler the view holds. Tests
 * shape the server's answers by adding users or a null entry to server.state.users.
 */
package com.tallalin.directory.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callario.activities.LoginActivity;
import com.callario.drawer.DrawerActivity;
import com.callario.ui.activites.CommonUserProfileActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tallalin.AppTest;
import com.tallalin.R;
import com.tallalin.ams.model.SingleEmployeeDataModel;
import com.tallalin.batchmate.adapter.StudentDataAdapter;
import com.tallalin.batchmate.model.StudentDataModel;
import com.tallalin.directory.MyTeamHandler;
import com.tallalin.directory.model.RolesModel;
import com.tallalin.directory.model.TeamModel;
import com.tallalin.directory.service.TeamService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class TeamListActivityTest extends AppTest {
    private static List<String> names(View parent) {
        // The dashboard card and the list activity use different recycler ids, so recyclerView is
        // tried first and then main_recycler.
        RecyclerView list = parent.findViewById(R.id.recyclerView) != null ? parent.findViewById(R.id.recyclerView)
                : parent.findViewById(R.id.main_recycler);
        // Forces a measure and layout at width 1080 with an unbounded height, so the RecyclerView
        // creates a child for every item, not only the ones that fit a screen.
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
        // The dashboard card shows only nine of the eleven and offers the view-more button.
        waitFor(() -> names(team).size() == 9);
        // Rows read "first name (code)"; the first is the seeded employee 1002.
        assertEquals("Arjun (1002)", names(team).get(0));
        assertEquals(View.VISIBLE, team.findViewById(R.id.btnViewMore).getVisibility());

        team.findViewById(R.id.btnViewMore).performClick();
        TeamListActivity list = next(d, TeamListActivity.class);
        View root = list.getWindow().getDecorView();
        waitFor(() -> names(root).size() == 11);
        EditText search = list.findViewById(R.id.search);
        // "member1" matches only Member1 (code 201), which shows that the match ignores case;
        // there is no Member10.
        search.setText("member1");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> names(root).size() == 1);
        assertEquals("Member1 (201)", names(root).get(0));
        search.setText("nobody");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> names(root).isEmpty());
        // A search with no match shows tvMsg.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvMsg).getVisibility());
        // an empty search is refused; the close button brings back everyone
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter employee name", String.valueOf(search.getError()));
        // A search by code narrows the list to 1002. The close button then empties the field and
        // reloads all eleven.
        search.setText("1002");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> names(root).size() == 1);
        click(list, R.id.btnClose);
        waitFor(() -> names(root).size() == 11);
        assertTrue(search.getText().toString().isEmpty());

        RecyclerView rows = list.findViewById(R.id.main_recycler);
        // After the reload, the first row is employee 1002, whose profile intent carries employee
        // id "e2".
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent profile = shadowOf(list).getNextStartedActivity();
        assertEquals(CommonUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("empProfile", profile.getStringExtra("profileType"));
        assertEquals("e2", profile.getStringExtra("empId"));
        assertEquals("1002", profile.getStringExtra("empCode"));
    }

    @Test
    public void aFailedLoadShowsTheErrorAndRetryLoadsWithoutASearchTerm() {
        signIn("1002", "arjun123", false);
        waitFor(() -> pref("roleID") != null);
        server.state.users.add(null); // the employee list now fails with 500
        TeamListActivity list = Robolectric.buildActivity(TeamListActivity.class).setup().get();
        waitFor(() -> list.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.main_progress).getVisibility());
        // The null entry is removed before the retry, so the retry gets a normal answer.
        server.state.users.remove(null);
        click(list, R.id.error_btn_retry);
        // Arjun leads no one: the list loads empty and says so
        waitFor(() -> list.findViewById(R.id.tvMsg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.error_layout).getVisibility());
    }

    @Test
    public void rolesReachTheHandlerOnlyForEmployees() {
        LoginActivity login = signIn("1001", "meera123", false);
        waitFor(() -> pref("roleID") != null);
        AtomicReference<List<RolesModel.Item>> got = new AtomicReference<>();
        TeamService service = new TeamService(login);
        service.setClickListener(new MyTeamHandler() {
            @Override
            public void onTeam(TeamModel teamModel) {
            }

            @Override
            public void onSingleEmployee(SingleEmployeeDataModel data) {
            }

            @Override
            public void onRoles(List<RolesModel.Item> roles) {
                got.set(roles);
            }
        });
        service.getRoles();
        waitFor(() -> got.get() != null);
        // Employee 1001 receives two roles through onRoles.
        assertEquals(2, got.get().size());
    }

    @Test
    public void aBatchmateRowBoundAgainShowsNoCodeForAStudentWithoutABatch() {
        // Gson accepts the single-quoted JSON. The second student has no batch.
        List<StudentDataModel.Item> students = new Gson().fromJson("[{'code':'2101001','batch':{'name':'CSE 2021'},'profile':{'firstName':'Simran','pic':{}}},"
                + "{'code':'2101009','profile':{'firstName':'Guest','pic':{}}}]", new TypeToken<List<StudentDataModel.Item>>() {}.getType());
        // The activity is created but not set up, because it only serves as the adapter's context.
        TeamListActivity context = Robolectric.buildActivity(TeamListActivity.class).get();
        StudentDataAdapter adapter = new StudentDataAdapter(context, students);
        StudentDataAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("2101001", ((TextView) row.itemView.findViewById(R.id.tvDesignation)).getText().toString());
        // Rebinding the same holder with the batchless student must clear the code left by the
        // first bind.
        adapter.onBindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tvDesignation)).getText().toString());
    }
}
