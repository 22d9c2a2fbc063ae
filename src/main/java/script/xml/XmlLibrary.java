/*
 * Gives the script runtime one place to look up the XML support object stored on a top-level
 * scope, and declares the operations such an object must provide. findXmlLib walks to the library
 * scope and reads the value associated there with a private key. requireXmlLib turns a missing
 * result into a script runtime error.
 */
package script.xml;

import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Ref;

/**
 * Access to the XML support object registered with a top-level scope.
 */
public abstract class XmlLibrary
{
    /**
     * A private identity object used as the associated-value key, so no other code can reach the
     * entry by a name or string.
     */
    private static final Object xmlKey = new Object();

    /**
     * Get the registered XmlLibrary object, or throw an exception if it
     * is not available.
     */
    public static XmlLibrary requireXmlLib(Scriptable scope)
    {
        XmlLibrary lib = findXmlLib(scope);
        if (lib == null) {
            throw Context.reportRuntimeError(
                    ScriptRuntime.getMessage0("msg.XML.not.available"));
        }
        return lib;
    }

    public static XmlLibrary findXmlLib(Scriptable scope)
    {
        ScriptableObject obj = ScriptRuntime.getLibraryScopeOrNull(scope);
        // No library scope means no XML support, which is reported as null rather than as an
        // error.
        if (obj == null) {
            return null;
        }
        // The result is unused; the lookup is done only for its side effect.
        ScriptableObject.getProperty(obj, "XML");
        // Whatever is stored under xmlKey is cast to XmlLibrary; if nothing is stored, the result
        // is null.
        return (XmlLibrary)obj.getAssociatedValue(xmlKey);
    }

    public abstract String toXmlString(Object value);

    public abstract String toXmlText(Object value);

    public abstract boolean hasXmlProperty(Context cx, Object target);

    public abstract Ref getXmlMember(Context cx,
                                                            Object target,
                                                            Object name,
                                                            Scriptable scope,
                                                            int memberTypeFlags);

    public abstract Ref getXmlChild(Context cx, Object target,
                                                          Scriptable scope, int memberTypeFlags);

    public abstract Object resolveXmlValue(Context cx, Object value);

    public abstract static class StringValue
    {
        public abstract String getValue();

        /**
         * Wraps a fixed string in an anonymous subclass whose getValue returns that string
         * unchanged.
         */
        public static StringValue ofString(String s)
        {
            return new StringValue()
            {
                @Override
                public String getValue()
                {
                    return s;
                }
            };
        }
    }
}
