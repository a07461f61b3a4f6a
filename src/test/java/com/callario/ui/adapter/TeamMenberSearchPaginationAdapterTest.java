package com.callario.ui.adapter;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.tallalin.AppTest;
import com.tallalin.directory.model.TeamModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TeamMenberSearchPaginationAdapterTest extends AppTest {
    @Test
    public void aSearchShowsOnlyOnceNotifiedKeepsTheFooterLastAndThePagesLoadedMeanwhile() {
        TeamMenberSearchPaginationAdapter adapter = new TeamMenberSearchPaginationAdapter(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        adapter.addAll(Arrays.asList(member("Meera"), member("Arjun")));
        adapter.addLoadingFooter();
        // on a device the filtering runs on the filter's own thread, and the list shown changes only
        // when its result is published on the main thread; Robolectric runs both steps at once
        ReflectionHelpers.callInstanceMethod(adapter.getFilter(), "performFiltering", ClassParameter.from(CharSequence.class, "arj"));
        assertEquals(Arrays.asList("Meera", "Arjun", null), names(adapter));
        adapter.getFilter().filter("arj");
        assertEquals(Arrays.asList("Arjun", null), names(adapter));

        adapter.removeLoadingFooter();
        adapter.addAll(Arrays.asList(member("Kabir")));
        assertEquals(Arrays.asList("Arjun", "Kabir"), names(adapter));
        adapter.getFilter().filter("");
        assertEquals(Arrays.asList("Meera", "Arjun", "Kabir"), names(adapter));
    }

    private static TeamModel.Item member(String name) {
        return new Gson().fromJson("{code:'" + name + "',profile:{firstName:'" + name + "',pic:{}}}", TeamModel.Item.class);
    }

    /** The first names of the rows shown, null for the loading footer. */
    private static List<String> names(TeamMenberSearchPaginationAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (TeamModel.Item item : adapter.getItemsList())
            names.add(item.getProfile() == null ? null : item.getProfile().getFirstName());
        return names;
    }
}
