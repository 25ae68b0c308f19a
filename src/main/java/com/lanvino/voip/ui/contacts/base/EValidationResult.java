/*
 * Validation outcomes: OK, an unspecified error, or which required value is missing.
 */
package com.lanvino.voip.ui.contacts.base;

public enum EValidationResult {
  	OK,
  	NoName,
  	NoExtension,
  	UnknownError,
  	NoPhoneNumber,
  	NoNickname;
}
