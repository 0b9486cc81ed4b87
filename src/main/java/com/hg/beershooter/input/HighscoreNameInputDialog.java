/*
 * Builds the dialog where the player types a name for a new high score: a single-line field
 * prefilled with the stored player name, limited to 8 characters and cleared on first touch.
 * Confirm hands the text to the scene registered as "gameover", while the negative button and
 * cancelling the dialog both report a cancel to it. A text watcher, attached after the dialog is
 * created, enables the confirm button only while the field would be non-empty.
 */
package com.hg.beershooter.input;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hg.beershooter.BSInfo;
import com.hg.beershooter.R;
import com.hg.beershooter.highscore.HighscoreManager;
import com.hg.beershooter.scene.GameOverScene;
import com.hg.beershooter.scene.SceneManager;

public final class HighscoreNameInputDialog {

	public static interface IHighscoreNameInputListener {

		public void onHighscoreNameInputFinished(final String pPlayerName);

		public void onHighscoreNameInputCanceled();
	}

	public static Dialog build() {

		// Create dialog builder
		AlertDialog.Builder builder = new AlertDialog.Builder(BSInfo.activity);
		builder.setTitle(R.string.enter_name);

		// Create layout
		LinearLayout layout = new LinearLayout(BSInfo.applicationContext);		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(lp);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		// Create EditText
		final EditText editText = new EditText(BSInfo.applicationContext);		
		lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				1.0f);
		
		lp.gravity = Gravity.CENTER;
		lp.leftMargin = 10;
		lp.rightMargin = 10;
		
		editText.setLayoutParams(lp);
		editText.setSingleLine();
		editText.setInputType(
				InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | 
				InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editText.setText(HighscoreManager.getPlayerName());
		editText.setOnTouchListener(new View.OnTouchListener() {
			// Set once per dialog, so only the first touch wipes the prefilled name and later
			// touches keep what the player typed.
			private boolean mCleared;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Reacting only to ACTION_DOWN clears the field once per gesture rather than on
				// every move or up event.
				if(!mCleared && event.getAction() == MotionEvent.ACTION_DOWN)
				{
					mCleared = true;
					editText.setText("");
				}
				
				// Returning false leaves the touch to the EditText, so it still takes focus and
				// places the cursor.
				return false;
			}
		});
		
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(8);
		editText.setFilters(filters);
		
		// Add to layout
		layout.addView(editText);

		// Listener receiving the entered name
		final IHighscoreNameInputListener listener =
			(GameOverScene) SceneManager.sharedSceneManager()
			.get("gameover");

		// Assemble dialog
		builder.setView(layout);
		builder.setPositiveButton(R.string.device_menu_confirm,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface pDialog, final int pWhich) {
					listener.onHighscoreNameInputFinished(editText.getText().toString());
				}
			});
		builder.setNegativeButton(R.string.device_menu_cancel,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface pDialog, final int pWhich) {
					listener.onHighscoreNameInputCanceled();
				}
			});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(final DialogInterface pDialog) {
				listener.onHighscoreNameInputCanceled();
			}
		});

		// The dialog has to exist before the watcher is added, because the watcher reaches the
		// confirm button through it.
		final AlertDialog dialog = builder.create();

		// Manage OK button enabling
        editText.addTextChangedListener(new TextWatcher() {

    		@Override
    		public void afterTextChanged(final Editable pEditable) {}

    		@Override
    		public void beforeTextChanged(final CharSequence pCharSequence,
    				final int pStart, final int pCount, final int pAfter) {

    	    	// Predicts the length after the edit as the current length minus the replaced
    	    	// characters plus the inserted ones. With "Bob", deleting all three gives 3 - 3 +
    	    	// 0 = 0, which disables the button; typing one letter into an empty field gives 0
    	    	// - 0 + 1 = 1, which enables it.
    	    	boolean hasName = (pCharSequence.length() - pCount + pAfter) > 0;
    	    	
    	    	dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(hasName);
    		}

    		@Override
    		public void onTextChanged(final CharSequence pCharSequence,
    				final int pStart, final int pBefore, final int pCount) {}
        });
		
		return dialog;
	}
}
