/*
 * Fetches notice and news lists over HTTP with Retrofit and Gson, and hands each parsed result to
 * the NotesHandler set through setClickListener. Each public fetch first checks connectivity and,
 * when offline, shows an InternetDialog instead of sending anything. Otherwise it builds a fresh
 * Retrofit client, enqueues the call and returns at once. Results arrive later in callbacks: an
 * unsuccessful status shows a short toast, a body whose records are null or a missing handler
 * drops the result, and network failures are only logged.
 */
package com.callario.ui.service;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.callario.dialogs.InternetDialog;
import com.callario.ui.handler.NotesHandler;
import com.callario.ui.models.NewsModel;
import com.callario.ui.models.NotesModel;
import com.tallalin.networkcall.WebService;
import com.tallalin.utils.Common;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NotesService {
    private Activity activity;
    private NotesHandler notesHandler;

    public NotesService(Activity activity) {
        this.activity = activity;
    }

    public void getReadNotice() {
        if (!Common.isNetworkAvail(activity)) {
            new InternetDialog(activity).show();
            return;
        }

        // Retrofit.Builder.build requires a base URL, so one is set even though the request passes
        // its own full address string.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://edu.example/")
                .build();
        WebService service = retrofit.create(WebService.class);

        Call<NotesModel> call = service.getNotes("http://university.example/myapi/URL/read_notice.php");
        // enqueue sends the request off the calling thread; on Android, Retrofit delivers both
        // callbacks on the main thread by default, which lets them show toasts.
        call.enqueue(new Callback<NotesModel>() {
            @Override
            public void onResponse(Call<NotesModel> call, Response<NotesModel> response) {
                if (!response.isSuccessful()) {
                    makeToast("Retry Again..!!");
                    return;
                }

                Log.e("LOGG", "/.......EMPLOYEES......../" + response.body());

                NotesModel notesModel = response.body();

                // The handler is read when the response arrives, not when the call starts, so a
                // listener set after the call was made still receives the result.
                if (notesModel.getRecords() != null && notesHandler != null) {
                    notesHandler.onNotesHandler(notesModel);
                }
            }

            @Override
            public void onFailure(Call<NotesModel> call, Throwable t) {
                // Canceled calls are ignored; any other failure is logged without notifying the
                // handler.
                if (call.isCanceled()) {
                } else {
                    Log.e("responseString", "/.......Error......../");
                }
            }
        });
    }

    public void getNews() {
        if (!Common.isNetworkAvail(activity)) {
            new InternetDialog(activity).show();
            return;
        }

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://edu.example/")
                .build();
        WebService service = retrofit.create(WebService.class);

        // Same flow as getReadNotice, but the parsed NewsModel goes to onNewsHandler.
        Call<NewsModel> call = service.getNews("http://university.example/myapi/URL/read_news.php");
        call.enqueue(new Callback<NewsModel>() {
            @Override
            public void onResponse(Call<NewsModel> call, Response<NewsModel> response) {
                if (!response.isSuccessful()) {
                    makeToast("Retry Again..!!");
                    return;
                }

                Log.e("LOGG", "/.......EMPLOYEES......../" + response.body());

                NewsModel newsModel = response.body();

                if (newsModel.getRecords() != null && notesHandler != null) {
                    notesHandler.onNewsHandler(newsModel);
                }
            }

            @Override
            public void onFailure(Call<NewsModel> call, Throwable t) {
                if (call.isCanceled()) {
                } else {
                    Log.e("responseString", "/.......Error......../");
                }
            }
        });
    }

    private void makeToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public void setClickListener(NotesHandler notesHandler) {
        this.notesHandler = notesHandler;
    }
}
