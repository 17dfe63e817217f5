/*
 * Makes every ClassIdentity instance interchangeable: all are equal, share the class's hash code
 * and print its simple name.
 */
package app.identity;

public final class ClassIdentity {

    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null) {
            // Any other instance matches, since the check compares classes and never fields.
            Class otherClass = o.getClass();
            if (ClassIdentity.class == otherClass) {
                return true;
            }
        }
        return false;
    }

    @Override public int hashCode() {
        return ClassIdentity.class.hashCode();
    }

    @Override public String toString() {
        return ClassIdentity.class.getSimpleName();
    }

}
