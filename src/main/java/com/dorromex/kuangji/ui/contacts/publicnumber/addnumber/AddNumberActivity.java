package com.dorromex.kuangji.ui.contacts.publicnumber.addnumber;

import com.dorromex.kuangji.ui.found.circlefriends.postmessage.PostMessageActivity;

/**
 * Publishes a post of the user's public account: the post screen, whose result tells the caller
 * to reload.
 */
public class AddNumberActivity extends PostMessageActivity {
}
