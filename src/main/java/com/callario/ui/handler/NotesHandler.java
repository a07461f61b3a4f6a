/*
 * NotesService delivers notes and news results to the implementer through these two callbacks.
 */
package com.callario.ui.handler;

import com.callario.ui.models.NewsModel;
import com.callario.ui.models.NotesModel;

public interface NotesHandler {

    void onNotesHandler(NotesModel notesModel);

    void onNewsHandler(NewsModel newsModel);
}
