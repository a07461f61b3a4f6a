package com.callario.ui.activites;

import com.callario.activities.CommonWebLinks;

/**
 * The college's About page. It takes the same "weblink" and "title" extras as CommonWebLinks.
 */
public class AboutActivity extends CommonWebLinks {
}
