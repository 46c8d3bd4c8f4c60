/*
 * Contract for producing a patched HttpRequest3 from a Header or a PatchEntry.
 */
package unnamed;

public interface ValueMapper
{
    HttpRequest3 applyHeader(HttpRequest3 requestToPatch, Header pathPatchEntry);
    HttpRequest3 applyEntry(HttpRequest3 requestToPatch, PatchEntry headerPatchEntry);
}
