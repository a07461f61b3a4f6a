/*
 * Binds chat messages to RecyclerView rows. Every row holds an outgoing bubble (cardTo) and an
 * incoming bubble (cardFrom), and at most one of them is shown. A message counts as the user's own
 * when its sender's role id equals the "userId" stored in shared preferences. Inside the chosen
 * bubble, the first attachment, if any, decides what is shown: the body text, an inline image for
 * JPEG or PNG, or a tappable file name for anything else. Tapping an image opens FullScreenImage
 * with the image URL, and tapping a file name opens its URL with ACTION_VIEW. Because holders are
 * recycled, each branch sets the visibility of the text, image and file views of its bubble.
 */
package com.tallalin.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callario.activities.FullScreenImage;
import com.tallalin.R;
import com.tallalin.chat.models.MessagesModel;
import com.tallalin.preference.SharedPrefHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
    /**
     * Read by position both at bind time and at click time. It may be null, in which case
     * getItemCount reports zero rows.
     */
    List<MessagesModel.Item> messages;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    Context context;
    /**
     * Scratch value holding the plain text of the row being bound. Every bind overwrites it, and
     * it is read only right after being set.
     */
    String html;

    // data is passed into the constructor
    public ChatAdapter(Context context, List<MessagesModel.Item> messages) {
        this.mInflater = LayoutInflater.from(context);
        // The list is stored as given, not copied, so appended messages show once the owner
        // notifies the adapter.
        this.messages = messages;
        this.context = context;

    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row inflates chat_item with both bubbles. The side is
        // chosen later by visibility in onBindViewHolder.
        View view = mInflater.inflate(R.layout.chat_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Read on every bind. The default "0" applies when no user id is stored, and then a
        // message is shown as outgoing only if its sender role id is also "0".
        String userID = SharedPrefHelper.getString(context, "userId", "0");
        // a message with neither body nor attachment shows no bubble, also on a recycled holder.
        holder.cardTo.setVisibility(View.GONE);
        holder.cardFrom.setVisibility(View.GONE);
        String text = messages.get(position).getBody();
        // an attachment-only message has no body. It is bound with empty text, which its
        // attachment then hides.
        if (text == null && messages.get(position).getAttachments() != null
                && messages.get(position).getAttachments().size() > 0) {
            text = "";
        }
        // getFrom(), getRole() and getId() are dereferenced with no null checks. For example, a
        // stored "7" and a role id of "7" give the outgoing bubble; any other id gives the
        // incoming one.
        if (messages.get(position).getFrom().getRole().getId().equals(userID)) {
            // text is null only for a message with neither a body nor an attachment, and then both
            // bubbles stay hidden as set above.
            if (text != null) {
                // fromHtml parses the markup and toString drops the styling. For example,
                // "<b>Hi</b> &amp; bye" shows as "Hi & bye".
                html = Html.fromHtml(text).toString();
                holder.cardTo.setVisibility(View.VISIBLE);
                holder.to.setText(html);
                holder.cardFrom.setVisibility(View.GONE);
                // Only the first attachment is shown; any further entries in the list are ignored.
                if (messages.get(position).getAttachments() != null) {
                    if (messages.get(position).getAttachments().size() > 0) {
                        if (messages.get(position).getAttachments().get(0).getMimeType() != null) {
                            // The MIME type is matched exactly and case-sensitively. Only
                            // "image/jpeg" and "image/png" show inline, so "image/jpg" or
                            // "IMAGE/PNG" fall through to the file-name branch.
                            if (messages.get(position).getAttachments().get(0).getMimeType().equals("image/jpeg")) {
                                // The text view is hidden for an image, so a body sent with the
                                // image is not shown beside it.
                                holder.to.setVisibility(View.GONE);
                                holder.toReceivedImage.setVisibility(View.VISIBLE);
                                holder.docTo.setVisibility(View.GONE);
                                String imageURL = messages.get(position).getAttachments().get(0).getUrl();
                                Log.e("toReceivedImage", "url  " + imageURL);
                                // A bitmap already held on the attachment is shown first;
                                // otherwise Picasso loads the URL. When neither exists, nothing is
                                // set, and the view keeps whatever image the recycled holder last
                                // showed.
                                Bitmap mBitmap = messages.get(position).getAttachments().get(0).getBitmap();
                                if (mBitmap != null) {
                                    holder.toReceivedImage.setImageBitmap(mBitmap);
                                } else if (imageURL != null && !imageURL.equals("")) {
                                    // fit() defers the load until the view is measured, then
                                    // scales the image to the view's size.
                                    Picasso.with(context)
                                            .load(imageURL).fit().into(holder.toReceivedImage);
                                }
                                holder.toReceivedImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The position is captured at bind time, but the message
                                        // is read again at click time, so the URL comes from
                                        // whichever item is at that position when tapped. The
                                        // "imagebitmap" extra carries that URL string.
                                        Intent intent = new Intent(context, FullScreenImage.class);
                                        intent.putExtra("imagebitmap", messages.get(position).getAttachments().get(0).getUrl());
                                        context.startActivity(intent);
                                    }
                                });
                            } else if (messages.get(position).getAttachments().get(0).getMimeType().equals("image/png")) {
                                holder.to.setVisibility(View.GONE);
                                holder.toReceivedImage.setVisibility(View.VISIBLE);
                                holder.docTo.setVisibility(View.GONE);
                                String imageURL = messages.get(position).getAttachments().get(0).getUrl();
                                Log.e("toReceivedImage", "url  " + imageURL);
                                Bitmap mBitmap = messages.get(position).getAttachments().get(0).getBitmap();
                                if (mBitmap != null) {
                                    holder.toReceivedImage.setImageBitmap(mBitmap);
                                } else if (imageURL != null && !imageURL.equals("")) {
                                    Picasso.with(context)
                                            .load(imageURL).fit().into(holder.toReceivedImage);
                                }
                                holder.toReceivedImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, FullScreenImage.class);
                                        intent.putExtra("imagebitmap", messages.get(position).getAttachments().get(0).getUrl());
                                        context.startActivity(intent);
                                    }
                                });
                            } else if (messages.get(position).getAttachments().get(0).getMimeType().equals("application/pdf")) {
                                // A PDF shows its file name in docTo instead of the text or an
                                // image.
                                holder.to.setVisibility(View.GONE);
                                holder.toReceivedImage.setVisibility(View.GONE);
                                holder.docTo.setVisibility(View.VISIBLE);
                                holder.docTo.setText(messages.get(position).getAttachments().get(0).getFilename());
                                // Unlike the image branches, the URL is captured here at bind
                                // time. A tap hands it to the system with ACTION_VIEW, so any app
                                // that can open it, such as a browser or viewer, may handle it.
                                String URL = messages.get(position).getAttachments().get(0).getUrl();
                                holder.docTo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                                        context.startActivity(browserIntent);
                                    }
                                });
                            } else {
                                // Any type other than the three matched above is shown the same
                                // way as a PDF: file name plus an ACTION_VIEW tap.
                                holder.docTo.setText(messages.get(position).getAttachments().get(0).getFilename());
                                holder.docTo.setVisibility(View.VISIBLE);
                                holder.to.setVisibility(View.GONE);
                                holder.toReceivedImage.setVisibility(View.GONE);
                                String URL = messages.get(position).getAttachments().get(0).getUrl();
                                holder.docTo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                                        context.startActivity(browserIntent);
                                    }
                                });
                            }
                        } else {
                            // An attachment without a MIME type is also treated as a file, with
                            // its name shown and its URL opened on tap.
                            holder.docTo.setText(messages.get(position).getAttachments().get(0).getFilename());
                            holder.docTo.setVisibility(View.VISIBLE);
                            holder.to.setVisibility(View.GONE);
                            holder.toReceivedImage.setVisibility(View.GONE);
                            String URL = messages.get(position).getAttachments().get(0).getUrl();
                            holder.docTo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                                    context.startActivity(browserIntent);
                                }
                            });
                        }
                    } else {
                        // An empty attachment list leaves only the body text visible.
                        holder.docTo.setVisibility(View.GONE);
                        holder.toReceivedImage.setVisibility(View.GONE);
                        holder.to.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no attachment list at all, only the body text is visible.
                    holder.docTo.setVisibility(View.GONE);
                    holder.toReceivedImage.setVisibility(View.GONE);
                    holder.to.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Incoming messages mirror the outgoing branch, using the from views.
            if (text != null) {
                html = Html.fromHtml(text).toString();
                holder.cardFrom.setVisibility(View.VISIBLE);
                holder.cardTo.setVisibility(View.GONE);
                holder.from.setText(html);
                // The image is hidden up front, and only the JPEG and PNG branches below show it
                // again.
                holder.fromReceivedImage.setVisibility(View.GONE);
                if (messages.get(position).getAttachments() != null) {
                    if (messages.get(position).getAttachments().size() > 0) {
                        if (messages.get(position).getAttachments().get(0).getMimeType() != null) {
                            if (messages.get(position).getAttachments().get(0).getMimeType().equals("image/jpeg")) {
                                holder.fromReceivedImage.setVisibility(View.VISIBLE);
                                holder.from.setVisibility(View.GONE);
                                holder.docFrom.setVisibility(View.GONE);
                                String imageURL = messages.get(position).getAttachments().get(0).getUrl();
                                Log.e("toReceivedImage", "url  " + imageURL);
                                // Unlike the outgoing side, no held bitmap is checked: incoming
                                // images load only from the URL. An empty or missing URL leaves
                                // the recycled image in place.
                                if (imageURL != null && !imageURL.equals("")) {
                                    Picasso.with(context)
                                            .load(imageURL).fit().into(holder.fromReceivedImage);
                                }
                                holder.fromReceivedImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, FullScreenImage.class);
                                        intent.putExtra("imagebitmap", messages.get(position).getAttachments().get(0).getUrl());
                                        context.startActivity(intent);
                                    }
                                });
                            } else if (messages.get(position).getAttachments().get(0).getMimeType().equals("image/png")) {
                                holder.fromReceivedImage.setVisibility(View.VISIBLE);
                                holder.from.setVisibility(View.GONE);
                                holder.docFrom.setVisibility(View.GONE);
                                String imageURL = messages.get(position).getAttachments().get(0).getUrl();
                                Log.e("toReceivedImage", "url  " + imageURL);
                                if (imageURL != null && !imageURL.equals("")) {
                                    Picasso.with(context)
                                            .load(imageURL).fit().into(holder.fromReceivedImage);
                                }
                                holder.fromReceivedImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, FullScreenImage.class);
                                        intent.putExtra("imagebitmap", messages.get(position).getAttachments().get(0).getUrl());
                                        context.startActivity(intent);
                                    }
                                });
                            } else if (messages.get(position).getAttachments().get(0).getMimeType().equals("application/pdf")) {
                                // As on the outgoing side, a PDF shows its file name, and a tap
                                // opens the URL captured at bind time.
                                holder.from.setVisibility(View.GONE);
                                holder.fromReceivedImage.setVisibility(View.GONE);
                                holder.docFrom.setVisibility(View.VISIBLE);
                                holder.docFrom.setText(messages.get(position).getAttachments().get(0).getFilename());
                                String URL = messages.get(position).getAttachments().get(0).getUrl();
                                holder.docFrom.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                                        context.startActivity(browserIntent);
                                    }
                                });
                            } else {
                                // Any other type is shown exactly like a PDF.
                                holder.from.setVisibility(View.GONE);
                                holder.fromReceivedImage.setVisibility(View.GONE);
                                holder.docFrom.setVisibility(View.VISIBLE);
                                holder.docFrom.setText(messages.get(position).getAttachments().get(0).getFilename());
                                String URL = messages.get(position).getAttachments().get(0).getUrl();
                                holder.docFrom.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                                        context.startActivity(browserIntent);
                                    }
                                });
                            }
                        } else {
                            // An incoming attachment without a MIME type is also treated as a
                            // file.
                            holder.from.setVisibility(View.GONE);
                            holder.fromReceivedImage.setVisibility(View.GONE);
                            holder.docFrom.setVisibility(View.VISIBLE);
                            holder.docFrom.setText(messages.get(position).getAttachments().get(0).getFilename());
                            String URL = messages.get(position).getAttachments().get(0).getUrl();
                            holder.docFrom.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                                    context.startActivity(browserIntent);
                                }
                            });
                        }
                    } else {
                        // With an empty attachment list, only the body text is shown.
                        holder.fromReceivedImage.setVisibility(View.GONE);
                        holder.from.setVisibility(View.VISIBLE);
                        holder.docFrom.setVisibility(View.GONE);
                    }
                } else {
                    holder.fromReceivedImage.setVisibility(View.GONE);
                    holder.from.setVisibility(View.VISIBLE);
                    holder.docFrom.setVisibility(View.GONE);
                }
            }
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        if (messages != null) {
            return messages.size();
        } else {
            return 0;
        }
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView to;
        TextView from;
        LinearLayout cardFrom;
        LinearLayout cardTo;
        ImageView toReceivedImage;
        ImageView fromReceivedImage;
        TextView docFrom;
        TextView docTo;

        /**
         * The views are looked up once per holder and reused for every message later bound to it,
         * which is why each bind resets their visibility.
         */
        ViewHolder(View itemView) {
            super(itemView);
            to = itemView.findViewById(R.id.to);
            from = itemView.findViewById(R.id.from);
            cardFrom = itemView.findViewById(R.id.cardFrom);
            cardTo = itemView.findViewById(R.id.cardTo);
            toReceivedImage = itemView.findViewById(R.id.toReceivedImage);
            fromReceivedImage = itemView.findViewById(R.id.fromReceivedImage);
            docFrom = itemView.findViewById(R.id.docFrom);
            docTo = itemView.findViewById(R.id.docTo);
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position, String text);
    }
}
