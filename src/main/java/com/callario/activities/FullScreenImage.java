package com.callario.activities;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.tallalin.R;

/**
 * Shows a chat image full screen. Despite its name, the "imagebitmap" extra is the image URL.
 */
public class FullScreenImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);

        ImageView imageView = findViewById(R.id.fullImage);
        Picasso.with(this)
                .load(getIntent().getStringExtra("imagebitmap"))
                .into(imageView);
    }
}
