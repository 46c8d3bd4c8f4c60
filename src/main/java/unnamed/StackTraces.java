/*
 * Formats part of the current call stack as short strings giving class, method and source
 * position, and offers a helper that ends the JVM with status 1.
 */
package unnamed;

public class StackTraces {
    public static String[] getCallerTrace(int stackStartFromCaller, int minNumberOfElements) {
        // The new Throwable captures the stack here, so index 0 is normally getCallerTrace itself
        // and stackStartFromCaller counts frames upward from this method.
        StackTraceElement[] stackElements = new Throwable().getStackTrace();
        int maxNumberOfElements = stackElements.length - stackStartFromCaller;
        // Takes the smaller of the requested count and the frames left after the start. For
        // example, with 10 frames and a start of 3, a request for 5 gives 5, while a request for 9
        // gives 7.
        int numberOfElements = minNumberOfElements < maxNumberOfElements ? minNumberOfElements : maxNumberOfElements;
        // A start beyond the stack length, or a negative requested count, gives an empty array
        // instead of failing.
        if (numberOfElements < 0) {
            return new String[0];
        }
        String[] trace = new String[numberOfElements];
        for (int i = 0; i < numberOfElements; i++) {
            StackTraceElement stackElement = stackElements[stackStartFromCaller + i];
            String shortDeclaringClassName = stackElement.getClassName();
            // 46 is the char '.', so the package prefix is stripped: java.lang.Thread becomes
            // Thread, and a nested class keeps its Outer$Inner form.
            int index = shortDeclaringClassName.lastIndexOf(46);
            if (index > 0) {
                shortDeclaringClassName = shortDeclaringClassName.substring(index + 1);
            }
            String fileName = stackElement.getFileName();
            if (fileName == null) {
                StringBuilder sb = new StringBuilder();
                sb.append(shortDeclaringClassName);
                sb.append(".");
                sb.append(stackElement.getMethodName());
                sb.append("(unknown source)");
                trace[i] = sb.toString();
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(shortDeclaringClassName);
                sb.append(".");
                sb.append(stackElement.getMethodName());
                sb.append("(");
                sb.append(fileName);
                sb.append(":");
                sb.append(stackElement.getLineNumber());
                sb.append(")");
                trace[i] = sb.toString();
            }
        }
        return trace;
    }

    public static void exitProcess() {
        System.exit(1);
    }
}
