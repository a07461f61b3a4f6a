/*
 * Opens several fragments, one at a time, inside a bare AppCompatActivity under Robolectric and
 * checks the text they render. For five pages it checks the heading, and for three others it
 * checks the names in their RecyclerViews. `open` builds a new host for each fragment, adds the
 * fragment synchronously and returns its root view. `names` drains the main looper, forces a
 * layout pass and joins the tvName text of every row.
 */
package com.callario.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tallalin.AppTest;
import com.tallalin.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** ClassRoomFragment and the other static sections, which nothing in the app hosts, opened as a host would. */
public class ClassRoomFragmentTest extends AppTest {

    @Test
    public void staticSectionsOpenWithTheirLayoutsAndLists() {
        // Each pair holds a fragment and the heading it must show; the heading is read as child 0
        // of the root, so each root must be a ViewGroup whose first child is a TextView.
        Object[][] pages = {{new AcademicsFragment(), "Academics"}, {new AdmissionFragment(), "Admission"},
                {new AttandanceFragment(), "Attendance"}, {new DirectoryFragment(), "Directory"}, {new HostalFragment(), "Hostel"}};
        for (Object[] p : pages)
            assertEquals(p[1], ((TextView) ((ViewGroup) open((Fragment) p[0])).getChildAt(0)).getText().toString());

        // ClassRoomFragment and StaffRoomFragment are both read through the tvStaffRoomList id.
        assertEquals("History English Geography Biology", names(open(new ClassRoomFragment()).findViewById(R.id.tvStaffRoomList)));
        assertEquals("Northwind Bluefield Riverton Oakdale", names(open(new StaffRoomFragment()).findViewById(R.id.tvStaffRoomList)));
        View team = open(new TeamFragment());
        assertEquals("Northwind Bluefield Riverton Oakdale", names(team.findViewById(R.id.tvTeamList)));
        // Read after names() has idled the looper, so the bar's visibility reflects the work that
        // was pending at that point.
        assertEquals(View.GONE, team.findViewById(R.id.progressBar).getVisibility());
    }

    private static View open(Fragment fragment) {
        // setup() drives a new activity through create, start and resume, so each fragment gets
        // its own container.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow runs the transaction synchronously, so getView() is already non-null when it
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static String names(RecyclerView list) {
        // Runs posted work first, so adapter updates land before the measure pass.
        shadowOf(Looper.getMainLooper()).idle();
        // A fixed 1080 by 10000 px pass makes room for every row; findViewHolderForAdapterPosition
        // returns null for rows that were never laid out, and the loop would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        StringBuilder s = new StringBuilder();
        // A space goes only before rows after the first, so four rows give "History English
        // Geography Biology".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            s.append(i > 0 ? " " : "").append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvName)).getText());
        return s.toString();
    }
}
