/*
 * A type counts as a reference type exactly when getReferencedType returns non-null.
 */
package core.type;

public abstract class TypeInfo {

    public boolean isReferenceType(){
        return this.getReferencedType()!=null;
    }

    public abstract TypeInfo getReferencedType();

    public abstract String toCanonical();
}
