/*
 * Actions offered from a person view: start an IM or an SMS, each given the tapped anchor view and
 * a session.
 */
package com.lanvino.voip.ui.contacts.base.interfaces;

import android.view.View;

import com.lanvino.common.controller.im.ImSession;

public interface IViewPerson {

  public abstract void onSendImClicked(View aAnchor, ImSession imSession);

  public abstract void onSendSmsClicked(View aAnchor, ImSession aSession);
}
