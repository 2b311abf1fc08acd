/*
 * Stand-in for Realm's RealmObject (see Realm.java): the base of the stored models, serializable
 * so that the stand-in can save them.
 */
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
}
