/*
 * Builds non-cancelable dialogs from one shared set of builder fields, with four layouts to choose
 * from: a title with buttons, a message with a close control, a text-entry field, or a single
 * button. Callers chain setters to store texts, listeners and an optional content view, then call
 * one create method. Each create method inflates its layout, fills it from the fields as they
 * stand at that moment, and wires the button clicks to the stored listeners. Because the fields
 * persist, a builder can produce several dialogs, and each one reads the values current when it is
 * created.
 */
package com.pribevex.stockscanner.view.customize;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevex.stockscanner.R;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Every create method uses this constructor, so the back key and outside touches do not close
     * these dialogs; only a button handler or an explicit dismiss does.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
        setCancelable(false);
    }

    /**
     * Setters only store values and resolve resources; no view exists until a create method runs,
     * and each create call builds a new dialog from the current field values.
     */
    public static class Builder {
        private String title;
        private String sub_message;
        private String message;
        private String posButtonText;
        private String negButtonText;
        /**
         * These are overwritten by messageCreate and singalButCreate, so they refer to the views
         * of the most recently built dialog.
         */
        private TextView subText,msgText;
        /**
         * Assigned only by editCreate, and only when a hint is set; before that call it is null.
         */
        private EditText editText;
        /**
         * Used by a create method only when message is null; a set message always takes precedence
         * over it.
         */
        private View contentView;
        private Context context;
        private OnClickListener posBtnOnClickListener;
        private OnClickListener negBtnOnClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSubMessage(String sub_message) {
            this.sub_message = sub_message;
            return this;
        }

        /**
         * The same field has two roles: messageCreate and singalButCreate show it as body text,
         * while editCreate shows it as the input's hint.
         */
        public Builder setHint(String message) {
            this.message = message;
            return this;
        }

        public Builder setHint(int message) {
            // The resource is resolved through the builder's context when this setter runs, not
            // when the dialog is created.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        // 设置确定键
        public Builder setPositiveButton(int posButtonText, OnClickListener listener) {
            this.posButtonText = (String) context.getText(posButtonText);
            this.posBtnOnClickListener = listener;
            return this;
        }

        // 设置确定键
        public Builder setPositiveButton(String posButtonText, OnClickListener listener) {
            this.posButtonText = posButtonText;
            this.posBtnOnClickListener = listener;
            return this;
        }

        // 设置取消键
        public Builder setNegativeButton(int negButtonText, OnClickListener listener) {
            this.negButtonText = (String) context.getText(negButtonText);
            this.negBtnOnClickListener = listener;
            return this;
        }

        // 设置取消键
        public Builder setNegativeButton(String negButtonText, OnClickListener listener) {
            this.negButtonText = negButtonText;
            this.negBtnOnClickListener = listener;
            return this;
        }

        /**
         * Unlike setNegativeButton, this does not chain and leaves negButtonText unchanged.
         * Setting only a listener still makes titleCreate and editCreate show the cancel button,
         * with an empty label if no text was ever set.
         */
        public void setNegBtnOnClickListener(OnClickListener listener) {
            this.negBtnOnClickListener = listener;
        }

        /**
         * Read this after editCreate to get the typed text; the reference belongs to the last
         * dialog built that way.
         */
        public EditText getEdit() {
            return editText;
        }

        /**
         * Layout with a title and up to two buttons, and no body. For example,
         * setTitle("Save").setPositiveButton("OK", l).titleCreate() shows "OK" and hides the
         * cancel button, because no negative listener was set.
         */
        public CustomDialog titleCreate() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            CustomDialog dialog = new CustomDialog(context, R.style.SaveAlertDialog);
            View layout = inflater.inflate(R.layout.dialog_title, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            ((TextView) layout.findViewById(R.id.txt_save_title)).setText(title);
            // set the confirm button
            if (posButtonText != null) {
                ((TextView) layout.findViewById(R.id.txt_pos_btn)).setText(posButtonText);
                // Positive text with a null listener still shows the button, but this code
                // attaches no click handler to it.
                if (posBtnOnClickListener != null) {
                    ((TextView) layout.findViewById(R.id.txt_pos_btn)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener receives this dialog and BUTTON_POSITIVE; nothing here
                            // dismisses it, so the listener must close the dialog if needed.
                            posBtnOnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.txt_pos_btn).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negBtnOnClickListener != null) {
                ((TextView) layout.findViewById(R.id.txt_neg_btn)).setText(negButtonText);
                // The cancel button's visibility depends on the listener rather than the text: a
                // negative text with a null listener hides the button.
                if (negBtnOnClickListener != null) {
                    ((TextView) layout.findViewById(R.id.txt_neg_btn)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            negBtnOnClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.txt_neg_btn).setVisibility(View.GONE);
            }
            // The click handlers above capture this same dialog instance, so listeners get the
            // object that is returned here.
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Layout with a title, a sub-message line, a positive button and a close icon; the body is
         * either the message text or the content view.
         */
        public CustomDialog messageCreate() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            CustomDialog dialog = new CustomDialog(context, R.style.SaveAlertDialog);
            View layout = inflater.inflate(R.layout.dialog_special, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            ((TextView) layout.findViewById(R.id.txt_save_title)).setText(title);
            // A null sub_message leaves the line empty.
            subText = ((TextView) layout.findViewById(R.id.edit_sub_message));
            subText.setText(sub_message);
            // set the confirm button
            if (posButtonText != null) {
                ((TextView) layout.findViewById(R.id.txt_pos_btn)).setText(posButtonText);
                if (posBtnOnClickListener != null) {
                    ((TextView) layout.findViewById(R.id.txt_pos_btn)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            posBtnOnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.txt_pos_btn).setVisibility(View.GONE);
            }
            // set the cancel button
            ((ImageView) layout.findViewById(R.id.txt_neg_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close icon always dismisses directly. negBtnOnClickListener and
                    // negButtonText are not used in this layout.
                    dialog.dismiss();
                }
            });
            // set the content message
            if (message != null) {
                // A message wins here: contentView is added only when message is null, and when
                // both are null the layout's own body stays.
                msgText = ((TextView) layout.findViewById(R.id.edit_message));
                ((TextView) layout.findViewById(R.id.edit_message)).setText(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                // a content view that an earlier dialog of this builder holds moves to this one
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                ((LinearLayout) layout.findViewById(R.id.content)).addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(layout);
            return dialog;

        }

        /**
         * Same button rules as titleCreate, plus an input field whose hint is the message, or the
         * content view in its place when no message is set.
         */
        public CustomDialog editCreate() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            CustomDialog dialog = new CustomDialog(context, R.style.SaveAlertDialog);
            View layout = inflater.inflate(R.layout.dialog_edit, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            ((TextView) layout.findViewById(R.id.txt_save_title)).setText(title);
            // set the confirm button
            if (posButtonText != null) {
                ((TextView) layout.findViewById(R.id.txt_pos_btn)).setText(posButtonText);
                if (posBtnOnClickListener != null) {
                    ((TextView) layout.findViewById(R.id.txt_pos_btn)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            posBtnOnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.txt_pos_btn).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negBtnOnClickListener != null) {
                ((TextView) layout.findViewById(R.id.txt_neg_btn)).setText(negButtonText);
                if (negBtnOnClickListener != null) {
                    ((TextView) layout.findViewById(R.id.txt_neg_btn)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            negBtnOnClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.txt_neg_btn).setVisibility(View.GONE);
            }
            // set the content message
            if (message != null) {
                // This is the only place editText is assigned, so getEdit returns a usable field
                // only after an editCreate call that had a hint set.
                editText = ((EditText) layout.findViewById(R.id.edit_message));
                ((EditText) layout.findViewById(R.id.edit_message)).setHint(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                // a content view that an earlier dialog of this builder holds moves to this one
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                ((LinearLayout) layout.findViewById(R.id.content)).addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * One button, try_btn, labelled with the positive text; without positive text it is hidden.
         */
        public CustomDialog singalButCreate() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            CustomDialog dialog = new CustomDialog(context, R.style.SaveAlertDialog);
            // In this variant only try_btn gets a handler; no cancel or close control is wired, so
            // with the positive text hidden this code gives the dialog no way to close.
            View layout = inflater.inflate(R.layout.dialog_singlebut, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            ((TextView) layout.findViewById(R.id.txt_save_title)).setText(title);
            // set the confirm button
            if (posButtonText != null) {
                ((TextView) layout.findViewById(R.id.try_btn)).setText(posButtonText);
                if (posBtnOnClickListener != null) {
                    ((TextView) layout.findViewById(R.id.try_btn)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            posBtnOnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.try_btn).setVisibility(View.GONE);
            }
            // set the content message
            if (message != null) {
                // The body text comes from the same message field; a content view replaces it only
                // when message is null.
                msgText = ((TextView) layout.findViewById(R.id.edit_message));
                ((TextView) layout.findViewById(R.id.edit_message)).setText(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                // a content view that an earlier dialog of this builder holds moves to this one
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                ((LinearLayout) layout.findViewById(R.id.content)).addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(layout);
            return dialog;
        }

        public void builderDismiss() {

        }
    }
}
