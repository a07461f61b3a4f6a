/*
 * Declares an empty class with no fields or methods.
 */
package com.tallalin.sendit.model;

public class ConversationModel {}
