/*
 * Declares no fields or methods, so an instance carries no parsed data.
 */
package com.tallalin.auth.model;

public class StudentLoginModel {
}
