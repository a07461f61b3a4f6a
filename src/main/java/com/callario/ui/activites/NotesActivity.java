package com.callario.ui.activites;

import com.callario.ui.service.NotesService;

/**
 * Lists the notices: the news screen, loading the notices instead.
 */
public class NotesActivity extends NewsActivity {

    @Override
    void loadRecords(NotesService notesService) {
        notesService.getReadNotice();
    }
}
