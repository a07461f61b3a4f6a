/*
 * Lists records in one RecyclerView, fetched through NotesService, which calls back on this
 * activity through NotesHandler. onCreate sets the title from the "title" extra, then loadRecords
 * starts the request. Whichever handler method the service calls replaces the adapter with one for
 * news or for notes. Subclasses override loadRecords to choose the request.
 */
package com.callario.ui.activites;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callario.ui.adapter.NewsAdapter;
import com.callario.ui.adapter.NotesAdapter;
import com.callario.ui.handler.NotesHandler;
import com.callario.ui.models.NewsModel;
import com.callario.ui.models.NotesModel;
import com.callario.ui.service.NotesService;
import com.tallalin.R;

/**
 * Lists the news, titled with the "title" extra. NotesActivity reuses it for the notices.
 */
public class NewsActivity extends AppCompatActivity implements NotesHandler {

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        findViewById(R.id.btnBack).setOnClickListener(view -> onBackPressed());
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getIntent().getStringExtra("title"));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        NotesService notesService = new NotesService(this);
        // The listener is set before loadRecords, so a reply has a handler to reach.
        notesService.setClickListener(this);
        loadRecords(notesService);
    }

    /**
     * This is the package-private hook for choosing the request; the base class asks for the news.
     */
    void loadRecords(NotesService notesService) {
        notesService.getNews();
    }

    @Override
    public void onNotesHandler(NotesModel notesModel) {
        // Each reply sets a new adapter, replacing the previous list instead of adding to it.
        recyclerView.setAdapter(new NotesAdapter(this, notesModel.getRecords()));
    }

    @Override
    public void onNewsHandler(NewsModel newsModel) {
        recyclerView.setAdapter(new NewsAdapter(this, newsModel.getRecords()));
    }
}
