/*
 * Holds the base URL, relative endpoint paths, query fragments and header lines used by the
 * WebService annotations and ServiceGenerator. As interface fields they are all implicitly public
 * static final constants, which lets them appear inside annotations.
 */
package com.tallalin.networkcall;

public interface WebUrl {
    /**
     * Ends in a slash, so that Retrofit appends relative paths after it.
     */
    String TESTING_BASE_URL = "https://edu.example/";

    String USER_SIGNUP_URL = "users/signUp";
    String USER_SIGNIN_URL = "users/signIn";
    String USER_CHECKIN_URL = "timeLogs";
    String RESEND = "users/resend";

    String CONVERSATIONS = "conversations/";

    String MESSAGES = "messages";

    String STUDENT = "students?batchmates=true";


    String ATTEENDANCES = "attendances/";

    String LEAVES = "leaves";

    String EMPLOYEES = "employees/";

    String STUDENT_SEARCH = "search1?f%5B0%5D%5Bf%5D=Student_RollNo&f%5B0%5D%5Bo%5D=eq&f%5B0%5D%5Bv%5D=";


    String CONTENT_TYPE_HEADER = "Content-Type: application/json";
    String X_TENANT_CODE = "x-tenant-code: aqua ";
    String X_ORG_CODE = "x-organization-code: gku";


    String CONFIRMED = "users/confirm";

    String SENDIT_USER = "users/my";

    String UpdateDeviceToken = "users/my";


    String ENTITY_ID = "entity-id=gku&entity-type=organisation";

    String ENTITY_TYPE = "&entity-type=organisation";

    String MSG_CONV_ID = "messages?conversation-id=";

    String DIRECT_CONV = "conversations?user=my";

    String GET_DIRECT_CONVERSATION_BY_ROLE_ID = "getDirectConversationByRoleId/";

    String ROLES = "roles";



}
