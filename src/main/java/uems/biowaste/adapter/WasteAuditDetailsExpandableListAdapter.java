/*
 * Shows a waste audit's answers as an expandable list in which each group is a title string and
 * its children are the WasteAuditDetailsList items that the map holds under that title. The title
 * list fixes the group order and the map supplies each group's children, so every title must be a
 * key in the map or the count and child lookups fail. Each child row shows a question and its
 * answer, plus buttons that appear only when the item has a comment or a photo. The comment
 * buttons open a read-only text dialog. The photo buttons open a dialog with up to two photos
 * loaded by Picasso, and tapping a photo opens it full screen in a zoomable PhotoView. The adapter
 * only reads the data: every dialog hides its save, delete and capture controls.
 */
package uems.biowaste.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

import uems.biowaste.R;
import uems.biowaste.Retrofit.WasteAuditDetailsPojo.WasteAuditDetailsList;

public class WasteAuditDetailsExpandableListAdapter extends BaseExpandableListAdapter {
    String TAG = getClass().getName();
    private Context context;
    private List<String> expandableListTitle;
    private HashMap<String, List<WasteAuditDetailsList>> expandableListDetail;
    boolean isImageFitToScreen;

    /**
     * Stores the caller's list and map themselves rather than copies, so later changes to them
     * show up once the list is refreshed.
     */
    public WasteAuditDetailsExpandableListAdapter(Context context, List<String> expandableListTitle,
                                                  HashMap<String, List<WasteAuditDetailsList>> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
    }

    /**
     * Picasso fetches the image at url in the background and sets it into imageView when it
     * arrives. Every photo in the dialogs below, thumbnails and full-screen previews alike, is
     * loaded through this method.
     */
    public void setImage(ImageView imageView, String url) {
        Picasso.with(context).load(url).into(imageView);
    }

    @Override
    public int getGroupCount() {
        return this.expandableListTitle.size();
    }

    @Override
    public int getChildrenCount(int listPosition) {
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition))
                .size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.expandableListTitle.get(listPosition);
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition))
                .get(expandedListPosition);
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        return expandedListPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String listTitle = (String) getGroup(listPosition);
        // A new header is inflated only when the list passes no recycled view. Otherwise the
        // passed view is rebound as it is.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.waste_audit_create_list_group, null);

           ExpandableListView elv  = ((ExpandableListView) parent);
            // Group 0 is expanded only while its header is first being inflated, so the list opens
            // with the first group showing. Rebinding a recycled header does not reach this line,
            // so a user who collapses the group is not overridden.
            if(listPosition==0) {
                elv.expandGroup(listPosition);
            }
        }
        ImageView dropdown = convertView
                .findViewById(R.id.dropDownImageView);
        // The arrow icon is set on every bind, recycled or not, so it always matches the group's
        // current expanded state.
        if(isExpanded){
          dropdown.setImageResource(R.drawable.download);
          }
        else
            {
            dropdown.setImageResource(R.drawable.right);
        }
        TextView listTitleTextView = convertView
                .findViewById(R.id.itemHeading);
        listTitleTextView.setTypeface(null, Typeface.BOLD);
        listTitleTextView.setText(listTitle);
        return convertView;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // The answer, question, photo and comment strings are read from the item at this group and
        // child position. They are held in final locals so the click listeners set below, which
        // are replaced on every bind, always act on this row's own values.
        final String expandedListText = this.expandableListDetail.get(this.expandableListTitle.get(listPosition))
                .get(expandedListPosition).getAnswer();
        String question = this.expandableListDetail.get(this.expandableListTitle.get(listPosition))
                .get(expandedListPosition).getQuestion();
        ViewHOlder viewHolder;
        // The child views are looked up once per inflated row and cached in a ViewHOlder stored in
        // the row's tag. Recycled rows take the holder from the tag instead of searching the
        // layout again.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.waste_audit_details_expandablelist_items, null);
            viewHolder = new ViewHOlder();
            viewHolder.expandedListTextView = convertView
                    .findViewById(R.id.subItemOne);
            viewHolder.cameraButton = convertView.findViewById(R.id.show_camera);
            viewHolder.camera = convertView.findViewById(R.id.camera);
            viewHolder.comment = convertView.findViewById(R.id.questionIV);
            viewHolder.answer = convertView.findViewById(R.id.answer);
            viewHolder.imageClose = convertView.findViewById(R.id.cancelbtn);
            viewHolder.comment_show = convertView.findViewById(R.id.comment_show);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHOlder) convertView.getTag();
        }

        final String image1String = this.expandableListDetail.get(this.expandableListTitle.get(listPosition)).get(expandedListPosition).getBeforePhoto1();
        final String image2String = this.expandableListDetail.get(this.expandableListTitle.get(listPosition)).get(expandedListPosition).getBeforePhoto2();
        // A null answer is shown as empty text, so a recycled row never keeps the answer of the
        // item it showed before.
        if (expandedListText != null) {
            viewHolder.answer.setText(expandedListText);
        } else {
            viewHolder.answer.setText("");
        }

        viewHolder.expandedListTextView.setText(question);

        // Hide the photo buttons when neither photo is available
        if ((image1String == null || image1String.equals("")) && (image2String == null || image2String.equals(""))) {
            // The photo buttons are hidden only when both photo strings are null or empty.
            // INVISIBLE keeps their space, so the rows line up whether or not an item has photos.
            viewHolder.cameraButton.setVisibility(View.INVISIBLE);
         viewHolder.camera.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.cameraButton.setVisibility(View.VISIBLE);
            viewHolder.camera.setVisibility(View.VISIBLE);
        }


        final String comment =this.expandableListDetail.get(this.expandableListTitle.get(listPosition)).get(expandedListPosition).getComments();
        // Both comment buttons follow the same rule: hidden for a null or empty comment, shown
        // otherwise. Both states are set on each bind so recycled rows reset.
        if (comment == null || comment.equals("")) {
            viewHolder.comment.setVisibility(View.INVISIBLE);
            viewHolder.comment_show.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.comment.setVisibility(View.VISIBLE);
            viewHolder.comment_show.setVisibility(View.VISIBLE);
        }
        // comment_show and comment, set further down, open the same dialog built the same way, so
        // either button shows the comment.
        viewHolder.comment_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.comment);
                EditText editText = dialog.findViewById(R.id.commentedtxt);
                if (comment != null) {
                    editText.setText(comment);
                }
                // Disabling the field and removing its focus makes the comment read-only. The save
                // button is hidden because this dialog stores nothing.
                editText.setEnabled(false);
                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);

                Button save = dialog.findViewById(R.id.comment_savebtn);
                save.setVisibility(View.GONE);
                Button close = dialog.findViewById(R.id.comment_closebtn);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });


        // Builds the photo dialog from image_box and hides the delete overlays, the take-image row
        // and the save button, so the dialog only displays the row's existing photos.
        viewHolder.camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.image_box);



                final FrameLayout image2frame,image1Frame;

                final ImageView preimage1;
                preimage1 = dialog.findViewById(R.id.image1);
                final ImageView preimage2 = dialog.findViewById(R.id.image2);


                FrameLayout frameLayout1 = dialog.findViewById(R.id.delete_image1);
                FrameLayout frameLayout2 = dialog.findViewById(R.id.delete_image2);
                frameLayout1.setVisibility(View.GONE);
                frameLayout2.setVisibility(View.GONE);


                LinearLayout takeImage = dialog.findViewById(R.id.takeImage);
                takeImage.setVisibility(View.GONE);

                Button save = dialog.findViewById(R.id.savebtn);
                save.setVisibility(View.GONE);

                Button cancel = dialog.findViewById(R.id.cancelbtn);
                cancel.setVisibility(View.GONE);

                // This is the same view as cancel above. Because it is set VISIBLE last, it ends
                // up shown and acts as the close button.
                Button cancelbutton= dialog.findViewById(R.id.cancelbtn);
                cancelbutton.setVisibility(View.VISIBLE);


                 image1Frame = dialog.findViewById(R.id.image1frame);
                 image2frame = dialog.findViewById(R.id.image2frame);



                //cancel button
               cancelbutton.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       dialog.dismiss();
                   }
               });

                // The frame visibility is decided in three steps. With only photo 1 (image2String
                // null or empty), image2frame goes GONE. With only photo 2, image1Frame goes GONE.
                // With both photos present, the check that follows sets both frames back to
                // VISIBLE, undoing the two GONE calls.
                if (image1String != null) {
                    if (!image1String.equals("")) {

                        setImage(preimage1, image1String);
                        image2frame.setVisibility(View.GONE);
                    }
                }
                if (image2String != null) {

                    if (!image2String.equals("")) {


                        setImage(preimage2, image2String);
                        image1Frame.setVisibility(View.GONE);

                    }
                }
                if (image1String != null && image2String != null) {
                    if (!image1String.equals("") && !image2String.equals("")) {
                        image1Frame.setVisibility(View.VISIBLE);
                        image2frame.setVisibility(View.VISIBLE);
                    }
                }
              // Tapping a photo frame opens that photo alone in a second dialog whose PhotoView
              // lets the user zoom and pan. That dialog has its own close icon.
              image2frame.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      final Dialog nagDialog = new Dialog(context);
                      nagDialog.setContentView(R.layout.view_image_dialog);
                       PhotoView ivPreview = nagDialog.findViewById(R.id.viewImage);
                        ImageView close = nagDialog.findViewById(R.id.closeImage);

                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nagDialog.dismiss();
                            }
                        });


                      if (image2String != null) {

                          setImage(ivPreview, image2String);

                      }
                      nagDialog.show();
                      // The window is sized to fill the screen after show(), so the full-screen
                      // preview is not limited to the dialog's default size.
                      nagDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                  }
              });
              // Works the same way as the image2frame listener above, but shows image1String.
              image1Frame.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      final Dialog nagDialog = new Dialog(context);
                      nagDialog.setContentView(R.layout.view_image_dialog);
                      PhotoView  ivPreview = nagDialog.findViewById(R.id.viewImage);
                      ImageView close = nagDialog.findViewById(R.id.closeImage);

                      close.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              nagDialog.dismiss();
                          }
                      });
                      if (image1String != null) {
                          setImage(ivPreview, image1String);

                      }
                      nagDialog.show();
                      nagDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                  }
              });
                dialog.show();




            }
        });

        // Opens the same read-only comment dialog as comment_show, with the save button hidden and
        // only close enabled.
        viewHolder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.comment);
                EditText editText = dialog.findViewById(R.id.commentedtxt);
                if (comment != null) {
                    editText.setText(comment);
                }
                editText.setEnabled(false);
                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);

                Button save = dialog.findViewById(R.id.comment_savebtn);
                save.setVisibility(View.GONE);
                Button close = dialog.findViewById(R.id.comment_closebtn);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // cameraButton builds the same view-only photo dialog as camera, with the same frame rules
        // and full-screen previews, so either control shows the row's two photos.
        viewHolder.cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.image_box);

             ImageView preimage1, preimage2;

                preimage1 = dialog.findViewById(R.id.image1);
                preimage2 = dialog.findViewById(R.id.image2);
                FrameLayout frameLayout1 = dialog.findViewById(R.id.delete_image1);
                FrameLayout frameLayout2 = dialog.findViewById(R.id.delete_image2);
                frameLayout1.setVisibility(View.GONE);
                frameLayout2.setVisibility(View.GONE);



                LinearLayout takeImage = dialog.findViewById(R.id.takeImage);
                takeImage.setVisibility(View.GONE);
                Button save = dialog.findViewById(R.id.savebtn);
                save.setVisibility(View.GONE);
                Button cancel = dialog.findViewById(R.id.cancelbtn);
                cancel.setVisibility(View.GONE);


                // This is the same view as cancel above. The later VISIBLE call wins, so the
                // button stays shown for closing.
                Button cancelbutton= dialog.findViewById(R.id.cancelbtn);
                cancelbutton.setVisibility(View.VISIBLE);


               // The frames are final so the preview click listeners below can refer to them.
               final FrameLayout image1frame,image2frame;
                image1frame = dialog.findViewById(R.id.image1frame);
                image2frame = dialog.findViewById(R.id.image2frame);

                cancelbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                if (image1String != null) {
                    if (!image1String.equals("")) {

                        setImage(preimage1, image1String);
                        image2frame.setVisibility(View.GONE);

                    }
                }
                if (image2String != null) {

                    if (!image2String.equals("")) {


                        setImage(preimage2, image2String);
                        image1frame.setVisibility(View.GONE);

                    }
                }

                // When both photos are present, this restores both frames after the single-photo
                // checks above hid one of them.
                if (image1String != null && image2String != null) {
                    if (!image1String.equals("") && !image2String.equals("")) {
                        image1frame.setVisibility(View.VISIBLE);
                        image2frame.setVisibility(View.VISIBLE);
                    }
                }
                // Opens photo 2 full screen in a separate PhotoView dialog that fills the window
                // after show().
                image2frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog nagDialog = new Dialog(context);
                        nagDialog.setContentView(R.layout.view_image_dialog);

                        PhotoView ivPreview = nagDialog.findViewById(R.id.viewImage);
                        ImageView close = nagDialog.findViewById(R.id.closeImage);

                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nagDialog.dismiss();
                            }
                        });


                        if (image2String != null) {

                            setImage(ivPreview, image2String);

                        }
                        nagDialog.show();
                        nagDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    }
                });
                // Opens photo 1 full screen the same way.
                image1frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog nagDialog = new Dialog(context);
                        nagDialog.setContentView(R.layout.view_image_dialog);
                        PhotoView ivPreview = nagDialog.findViewById(R.id.viewImage);
                        ImageView close = nagDialog.findViewById(R.id.closeImage);

                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nagDialog.dismiss();
                            }
                        });
                        if (image1String != null) {
                            setImage(ivPreview, image1String);

                        }
                        nagDialog.show();
                        nagDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                });
                dialog.show();
            }
        });



        return convertView;
    }



    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }

/**
 * Cache of the views looked up from one inflated child row. The cache is kept in the row's tag so
 * that rebinding a recycled row skips findViewById.
 */
public class ViewHOlder {

        TextView expandedListTextView,answer;
        ImageButton camera,comment_show;
        LinearLayout cameraButton,comment;
        Button imageClose;
}
}
