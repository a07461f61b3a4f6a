/*
 * Empty serializable model; it declares no fields or methods.
 */
package com.tallalin.sendit.model;

import java.io.Serializable;

public class Profile implements Serializable {}
