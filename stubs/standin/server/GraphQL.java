// Stand-in for the GraphQL layer of Shopify's Storefront and Admin APIs: parses a query document and resolves it against objects.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class GraphQL {

    /** A resolvable object: its type name, the abstract types it belongs to, and its fields. */
    interface Obj {
        String type();

        boolean is(String typeName);

        Object get(String field, Map<String, Object> args);
    }

    /** A field whose value depends on the arguments (or is computed when asked). */
    interface Fn {
        Object get(Map<String, Object> args);
    }

    /** Thrown for an answer of {"errors":[{"message":...}]}. */
    static final class Error extends RuntimeException {
        Error(String message) {
            super(message);
        }
    }

    /** Object made of fields; a field's value may be an Fn. Fields it does not have answer null. */
    static final class MapObj implements Obj {
        final String type;
        final Set<String> kinds;
        final Map<String, Object> fields = new HashMap<>();

        MapObj(String type, String... interfaces) {
            this.type = type;
            this.kinds = new HashSet<>(Arrays.asList(interfaces));
        }

        MapObj put(String name, Object value) {
            fields.put(name, value);
            return this;
        }

        MapObj fn(String name, Fn value) {
            fields.put(name, value);
            return this;
        }

        public String type() {
            return type;
        }

        public boolean is(String typeName) {
            return type.equals(typeName) || kinds.contains(typeName);
        }

        public Object get(String field, Map<String, Object> args) {
            Object value = fields.get(field);
            return value instanceof Fn ? ((Fn) value).get(args) : value;
        }
    }

    // ---- document ----

    static final class Field {
        String alias;
        String name;
        Map<String, Object> args = new LinkedHashMap<>();
        List<Object> selections;
        boolean included = true;
    }

    static final class Fragment {
        String on;
        List<Object> selections;
        boolean included = true;
    }

    static final class Spread {
        String name;
        boolean included = true;
    }

    static final class Document {
        String operation = "query";
        List<Object> selections = new ArrayList<>();
        final Map<String, Fragment> fragments = new HashMap<>();
    }

    static Document parse(String text, Map<String, Object> variables) {
        return new Parser(text, variables == null ? Collections.<String, Object>emptyMap() : variables).document();
    }

    /** Runs the document against the root (query root or mutation root) and gives the "data" object. */
    static JsonObject execute(Document document, Obj root) {
        JsonObject out = new JsonObject();
        collect(document, root, document.selections, out);
        return out;
    }

    private static void collect(Document document, Obj obj, List<Object> selections, JsonObject out) {
        boolean typed = false;
        for (Object selection : selections) {
            if (selection instanceof Field) {
                Field field = (Field) selection;
                if (!field.included) {
                    continue;
                }
                String key = field.alias != null ? field.alias : field.name;
                JsonElement value;
                if (field.name.equals("__typename")) {
                    value = new JsonPrimitive(obj.type());
                } else {
                    value = toJson(document, obj.get(field.name, field.args), field.selections);
                }
                JsonElement old = out.get(key);
                if (old != null && old.isJsonObject() && value.isJsonObject()) {
                    merge(old.getAsJsonObject(), value.getAsJsonObject());
                } else {
                    out.add(key, value);
                }
            } else if (selection instanceof Fragment) {
                Fragment fragment = (Fragment) selection;
                typed |= fragment.on != null;
                if (fragment.included && (fragment.on == null || obj.is(fragment.on))) {
                    collect(document, obj, fragment.selections, out);
                }
            } else {
                Spread spread = (Spread) selection;
                Fragment fragment = document.fragments.get(spread.name);
                if (fragment == null) {
                    throw new Error("Fragment " + spread.name + " was used, but not defined");
                }
                typed = true;
                if (spread.included && obj.is(fragment.on)) {
                    collect(document, obj, fragment.selections, out);
                }
            }
        }
        if (typed && !out.has("__typename") && !obj.type().equals("QueryRoot") && !obj.type().equals("Mutation")) {
            // a selection made by type needs the concrete type to be read back
            out.addProperty("__typename", obj.type());
        }
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> entry : from.entrySet()) {
            JsonElement old = into.get(entry.getKey());
            if (old != null && old.isJsonObject() && entry.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), entry.getValue().getAsJsonObject());
            } else {
                into.add(entry.getKey(), entry.getValue());
            }
        }
    }

    private static JsonElement toJson(Document document, Object value, List<Object> selections) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof Obj) {
            if (selections == null) {
                throw new Error("Field must have selections (object of type " + ((Obj) value).type() + ")");
            }
            JsonObject out = new JsonObject();
            collect(document, (Obj) value, selections, out);
            return out;
        }
        if (value instanceof List) {
            JsonArray array = new JsonArray();
            for (Object item : (List<?>) value) {
                array.add(toJson(document, item, selections));
            }
            return array;
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        return new JsonPrimitive(value.toString());
    }

    // ---- argument helpers ----

    static String str(Map<String, Object> args, String name) {
        Object value = args == null ? null : args.get(name);
        return value == null ? null : value.toString();
    }

    static Integer integer(Map<String, Object> args, String name) {
        Object value = args == null ? null : args.get(name);
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            throw new Error("Argument '" + name + "' has an invalid value (" + value + "). Expected type 'Int'.");
        }
    }

    static boolean bool(Map<String, Object> args, String name) {
        Object value = args == null ? null : args.get(name);
        return value instanceof Boolean ? (Boolean) value : value != null && Boolean.parseBoolean(value.toString());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> input(Map<String, Object> args, String name) {
        Object value = args == null ? null : args.get(name);
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    static List<Object> list(Map<String, Object> args, String name) {
        Object value = args == null ? null : args.get(name);
        if (value == null) {
            return new ArrayList<>();
        }
        if (value instanceof List) {
            return new ArrayList<>((List<?>) value);
        }
        return new ArrayList<>(Collections.singletonList(value));
    }

    // ---- parser (recursive descent over the GraphQL query language) ----

    private static final class Parser {
        private final String s;
        private final Map<String, Object> variables;
        private final Map<String, Object> defaults = new HashMap<>();
        private int i;

        Parser(String s, Map<String, Object> variables) {
            this.s = s;
            this.variables = variables;
        }

        Document document() {
            Document document = new Document();
            boolean haveOperation = false;
            while (skip() < s.length()) {
                if (peek('{')) {
                    List<Object> selections = selectionSet();
                    if (!haveOperation) {
                        document.selections = selections;
                        haveOperation = true;
                    }
                    continue;
                }
                String keyword = name();
                if (keyword.equals("fragment")) {
                    String fragmentName = name();
                    if (!name().equals("on")) {
                        throw error("Expected 'on'");
                    }
                    Fragment fragment = new Fragment();
                    fragment.on = name();
                    directives();
                    fragment.selections = selectionSet();
                    document.fragments.put(fragmentName, fragment);
                } else if (keyword.equals("query") || keyword.equals("mutation") || keyword.equals("subscription")) {
                    if (!peek('(') && !peek('{') && !peek('@')) {
                        name();
                    }
                    if (peek('(')) {
                        variableDefinitions();
                    }
                    directives();
                    List<Object> selections = selectionSet();
                    if (!haveOperation) {
                        document.operation = keyword;
                        document.selections = selections;
                        haveOperation = true;
                    }
                } else {
                    throw error("Unexpected '" + keyword + "'");
                }
            }
            if (!haveOperation) {
                throw error("Document has no operation");
            }
            return document;
        }

        private void variableDefinitions() {
            expect('(');
            while (!peek(')')) {
                expect('$');
                String variable = name();
                expect(':');
                type();
                if (peek('=')) {
                    expect('=');
                    defaults.put(variable, value());
                }
                directives();
            }
            expect(')');
        }

        private void type() {
            if (peek('[')) {
                expect('[');
                type();
                expect(']');
            } else {
                name();
            }
            if (peek('!')) {
                expect('!');
            }
        }

        private List<Object> selectionSet() {
            expect('{');
            List<Object> selections = new ArrayList<>();
            while (!peek('}')) {
                if (s.startsWith("...", skip())) {
                    i += 3;
                    skip();
                    boolean on = s.startsWith("on", i) && i + 2 < s.length() && !isNameChar(s.charAt(i + 2));
                    if (on || peek('{') || peek('@')) {
                        Fragment fragment = new Fragment();
                        if (on) {
                            name();
                            fragment.on = name();
                        }
                        fragment.included = directives();
                        fragment.selections = selectionSet();
                        selections.add(fragment);
                    } else {
                        Spread spread = new Spread();
                        spread.name = name();
                        spread.included = directives();
                        selections.add(spread);
                    }
                } else {
                    Field field = new Field();
                    field.name = name();
                    if (peek(':')) {
                        expect(':');
                        field.alias = field.name;
                        field.name = name();
                    }
                    if (peek('(')) {
                        field.args = arguments();
                    }
                    field.included = directives();
                    if (peek('{')) {
                        field.selections = selectionSet();
                    }
                    selections.add(field);
                }
            }
            expect('}');
            return selections;
        }

        private Map<String, Object> arguments() {
            Map<String, Object> args = new LinkedHashMap<>();
            expect('(');
            while (!peek(')')) {
                String argument = name();
                expect(':');
                args.put(argument, value());
            }
            expect(')');
            return args;
        }

        /** Reads the directives; answers false when @skip/@include leave the selection out. */
        private boolean directives() {
            boolean included = true;
            while (peek('@')) {
                expect('@');
                String directive = name();
                Map<String, Object> args = peek('(') ? arguments() : Collections.<String, Object>emptyMap();
                boolean condition = bool(args, "if");
                if (directive.equals("skip") && condition) {
                    included = false;
                } else if (directive.equals("include") && !condition) {
                    included = false;
                }
            }
            return included;
        }

        private Object value() {
            skip();
            if (i >= s.length()) {
                throw error("Unexpected end of document");
            }
            char c = s.charAt(i);
            if (c == '$') {
                i++;
                String variable = name();
                return variables.containsKey(variable) ? variables.get(variable) : defaults.get(variable);
            }
            if (c == '[') {
                i++;
                List<Object> list = new ArrayList<>();
                while (!peek(']')) {
                    list.add(value());
                }
                expect(']');
                return list;
            }
            if (c == '{') {
                i++;
                Map<String, Object> object = new LinkedHashMap<>();
                while (!peek('}')) {
                    String key = name();
                    expect(':');
                    object.put(key, value());
                }
                expect('}');
                return object;
            }
            if (c == '"') {
                return string();
            }
            if (c == '-' || Character.isDigit(c)) {
                int start = i++;
                boolean decimal = false;
                while (i < s.length() && (Character.isDigit(s.charAt(i)) || "eE.+-".indexOf(s.charAt(i)) >= 0)) {
                    decimal |= "eE.".indexOf(s.charAt(i)) >= 0;
                    i++;
                }
                String number = s.substring(start, i);
                return decimal ? (Object) Double.parseDouble(number) : (Object) Long.parseLong(number);
            }
            String word = name();
            if (word.equals("true")) {
                return Boolean.TRUE;
            }
            if (word.equals("false")) {
                return Boolean.FALSE;
            }
            if (word.equals("null")) {
                return null;
            }
            return word;
        }

        private String string() {
            if (s.startsWith("\"\"\"", i)) {
                int end = s.indexOf("\"\"\"", i + 3);
                if (end < 0) {
                    throw error("Unterminated string");
                }
                String block = s.substring(i + 3, end);
                i = end + 3;
                return block.trim();
            }
            i++;
            StringBuilder out = new StringBuilder();
            while (i < s.length() && s.charAt(i) != '"') {
                char c = s.charAt(i++);
                if (c == '\\' && i < s.length()) {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': out.append('\n'); break;
                        case 't': out.append('\t'); break;
                        case 'r': out.append('\r'); break;
                        case 'b': out.append('\b'); break;
                        case 'f': out.append('\f'); break;
                        case 'u':
                            out.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                            i += 4;
                            break;
                        default: out.append(e);
                    }
                } else {
                    out.append(c);
                }
            }
            if (i >= s.length()) {
                throw error("Unterminated string");
            }
            i++;
            return out.toString();
        }

        private String name() {
            skip();
            int start = i;
            while (i < s.length() && isNameChar(s.charAt(i))) {
                i++;
            }
            if (start == i) {
                throw error(i < s.length() ? "Unexpected '" + s.charAt(i) + "'" : "Unexpected end of document");
            }
            return s.substring(start, i);
        }

        private static boolean isNameChar(char c) {
            return c == '_' || Character.isLetterOrDigit(c);
        }

        private boolean peek(char c) {
            return skip() < s.length() && s.charAt(i) == c;
        }

        private void expect(char c) {
            if (!peek(c)) {
                throw error("Expected '" + c + "'" + (i < s.length() ? " but found '" + s.charAt(i) + "'" : " at end of document"));
            }
            i++;
        }

        /** Skips white space, commas and comments; gives the new position. */
        private int skip() {
            while (i < s.length()) {
                char c = s.charAt(i);
                if (c == '#') {
                    while (i < s.length() && s.charAt(i) != '\n') {
                        i++;
                    }
                } else if (Character.isWhitespace(c) || c == ',' || c == '\uFEFF') {
                    i++;
                } else {
                    break;
                }
            }
            return i;
        }

        private Error error(String message) {
            return new Error("Parse error on position " + i + ": " + message);
        }
    }

    private GraphQL() {
    }
}
