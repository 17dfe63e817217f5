/*
 * Turns raw FTP directory listing lines into FTPFile objects for Windows-style or VMS-style
 * servers. The variant number fixed at construction picks the regex, the default configuration and
 * each override's branch. The constructor sets variant before calling configure, because configure
 * consults getDefaultConfiguration, which switches on it. For VMS, readNextEntry joins
 * continuation lines into one entry and preParse keeps only the highest version of each file.
 * parseFTPEntry then splits an entry through the regex groups. The parser field holds a Pattern
 * for VMS and a fallback timestamp parser otherwise, so its casts depend on the variant.
 */
package ftplist;

import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.parser.ConfigurableFTPFileEntryParserImpl;
import org.apache.commons.net.ftp.parser.FTPTimestampParserImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * This parser implementation can parse entries that are in Windows /
 * Dos format (variant 0) or in VMS format (variant 1). Windows example:<pre>
 * 03-23-01  08:35AM       <DIR>          pub
 * 06-05-96  10:04PM                82889 dirmap.htm
 * 06-05-96  10:05PM                 3071 fnoc1.gif
 * </pre>
 */
public final class ListingParser extends ConfigurableFTPFileEntryParserImpl {
    /**
     * 1 selects VMS handling in every method and 0 selects Windows handling in every method.
     */
    public final int variant;

    /**
     * Holds the version-splitting Pattern for VMS or an FTPTimestampParserImpl for Windows; each
     * use casts it according to variant.
     */
    public final Object parser;

    /**
     * VMS groups are 1 the name with its ;version, 2 the used blocks, 3 and 4 the date and time, 5
     * the bracketed owner (6 to 8 its parts) and 9 to 11 the last three fields of the protection
     * list. Windows groups are 1 the date, 2 the time, 3 a literal <DIR> or 4 a digit size, then 5
     * the name.
     */
    private static String listingRegex(int variantId) {
        return (variantId == 1)
                ? "(.*;[0-9]+)\\s*(\\d+)/\\d+\\s*(\\S+)\\s+(\\S+)\\s+\\[(([0-9$A-Za-z_]+)|([0-9$A-Za-z_]+),([0-9$a-zA-Z_]+))\\]?\\s*\\([a-zA-Z]*,([a-zA-Z]*),([a-zA-Z]*),([a-zA-Z]*)\\)"
                : "(\\S+)\\s+(\\S+)\\s+(?:(<DIR>)|([0-9]+))\\s+(\\S.*)";
    }

    public ListingParser(FTPClientConfig config, int variantId) {
        super(listingRegex(variantId));
        this.variant = variantId;
        if (variantId == 1) {
            // With a null config the timestamp parser is configured from getDefaultConfiguration,
            // and the caller's config is applied on top of that.
            configure(null);
            configure(config);
            try {
                this.parser = Pattern.compile("(.*);([0-9]+)\\s*.*");
            } catch (PatternSyntaxException pse) {
                throw new IllegalArgumentException("Unparseable regex supplied:  (.*);([0-9]+)\\s*.*");
            }
        } else {
            configure(config);
            // Acts as a 24-hour kk:mm fallback for when the default 12-hour hh:mma format fails,
            // e.g. 10:04PM parses with the default while 22:04 parses only with this one.
            FTPClientConfig sdf = new FTPClientConfig("WINDOWS", "MM-dd-yy kk:mm", null);
            sdf.setDefaultDateFormatStr("MM-dd-yy kk:mm");
            FTPTimestampParserImpl downloadCallback = new FTPTimestampParserImpl();
            downloadCallback.configure(sdf);
            this.parser = downloadCallback;
        }
    }

    @Override
    public final FTPClientConfig getDefaultConfiguration() {
        switch (this.variant) {
            case 0:
                return new FTPClientConfig("WINDOWS", "MM-dd-yy hh:mma", null);
            default:
                return new FTPClientConfig("VMS", "d-MMM-yyyy HH:mm:ss", null);
        }
    }

    @Override
    public final FTPFile parseFTPEntry(String entry) {
        FTPFile file;
        switch (this.variant) {
            case 0:
                if (matches(entry)) {
                    file = new FTPFile();
                    file.setRawListing(entry);
                    // For 06-05-96  10:04PM  82889 dirmap.htm this gives dateStr 06-05-96 10:04PM,
                    // no <DIR>, size 82889 and name dirmap.htm.
                    String dateStr = group(1) + " " + group(2);
                    String attrib1 = group(3);
                    String size = group(4);
                    String name = group(5);

                    try {
                        file.setTimestamp(parseTimestamp(dateStr));
                    } catch (ParseException e) {
                        try {
                            file.setTimestamp(((FTPTimestampParserImpl) this.parser).parseTimestamp(dateStr));
                        } catch (ParseException e1) {
                            // neither date format matched; the entry is kept without a timestamp
                        }
                    }

                    // Entries for . and .. yield null, so these pseudo-entries are dropped from
                    // the listing.
                    if (name == null || name.equals(".") || name.equals("..")) {
                        file = null;
                        break;
                    }

                    file.setName(name);
                    file.setType("<DIR>".equals(attrib1) ? FTPFile.DIRECTORY_TYPE : FTPFile.FILE_TYPE);
                    // Directories get size 0; a file line always has digits in group 4, and
                    // Long.parseLong throws NumberFormatException if they exceed the long range.
                    if ("<DIR>".equals(attrib1)) {
                        file.setSize(0L);
                    } else if (size != null) {
                        file.setSize(Long.parseLong(size));
                    }
                    break;
                }
                // A line that does not match the Windows regex yields null.
                file = null;
                break;
            default:
                if (matches(entry)) {
                    file = new FTPFile();
                    file.setRawListing(entry);
                    String name = group(1);
                    String blocks = group(2);
                    String datestr = group(3) + " " + group(4);
                    String iflags = group(5);
                    String oflags = group(9);
                    String uflags = group(10);
                    String gflags = group(11);
                    // The first protection field is not captured; the next three map in order to
                    // access indices 0, 1 and 2 (FTPFile user, group and world), so
                    // (RWED,RWED,RE,) gives user RWED, group RE and world nothing.
                    String[] permStrings = { oflags, uflags, gflags };
                    try {
                        file.setTimestamp(parseTimestamp(datestr));
                    } catch (ParseException e) {
                        // the entry is kept without a timestamp
                    }
                    StringTokenizer s = new StringTokenizer(iflags, ",");
                    int tokenCount = s.countTokens();
                    if (tokenCount == 1) {
                        s.nextToken();
                    } else if (tokenCount == 2) {
                        s.nextToken();
                        s.nextToken();
                    }
                    name.lastIndexOf(".DIR");
                    // Any name containing .DIR, e.g. SUBDIR.DIR;1, is typed a directory, and the
                    // name keeps its ;version suffix.
                    file.setType(name.lastIndexOf(".DIR") != -1 ? FTPFile.DIRECTORY_TYPE : FTPFile.FILE_TYPE);
                    file.setName(name);
                    // sizes are listed in 512-byte blocks
                    file.setSize(Long.parseLong(blocks) * 512L);
                    for (int access = 0; access < 3; access++) {
                        String permstr = permStrings[access];
                        // Letters R, W and E set permission indices 0, 1 and 2 (read, write,
                        // execute), independent of their order in the field.
                        file.setPermission(access, 0, (permstr.indexOf('R') >= 0));
                        file.setPermission(access, 1, (permstr.indexOf('W') >= 0));
                        file.setPermission(access, 2, (permstr.indexOf('E') >= 0));
                    }
                } else {
                    file = null;
                }
                break;
        }

        return file;
    }

    @Override
    public List<String> preParse(List<String> entries) {
        switch (this.variant) {
            case 1: {
                // keeps only the highest version of each file
                HashMap files = new HashMap();
                // The forward pass records the highest version seen so far per base name and
                // removes a line only if a higher version came earlier. The backward pass then
                // removes lines whose version is below their file's recorded maximum. E.g. A;1,
                // A;3, A;2: forward removes A;2, backward removes A;1, leaving A;3. Equal versions
                // are both kept, non-matching lines stay, and the list must support removal.
                ListIterator iterator = entries.listIterator();
                Pattern pattern = (Pattern) this.parser;
                while (iterator.hasNext()) {
                    String line = ((String) iterator.next()).trim();
                    Matcher matcher = pattern.matcher(line);
                    if (matcher.matches()) {
                        MatchResult results = matcher.toMatchResult();
                        String key = results.group(1);
                        // A version beyond the int range makes Integer.valueOf throw
                        // NumberFormatException.
                        Integer val = Integer.valueOf(results.group(2));
                        Integer val2 = (Integer) files.get(key);
                        if (val2 != null && val.intValue() < val2.intValue()) {
                            iterator.remove();
                        } else {
                            files.put(key, val);
                        }
                    }
                }

                // The iterator already stands at the end, so this walks back over every remaining
                // line.
                while (iterator.hasPrevious()) {
                    String line = ((String) iterator.previous()).trim();
                    Matcher matcher = pattern.matcher(line);
                    if (matcher.matches()) {
                        MatchResult results = matcher.toMatchResult();
                        String key = results.group(1);
                        Integer val = Integer.valueOf(results.group(2));
                        Integer val2 = (Integer) files.get(key);
                        if (val2 != null && val.intValue() < val2.intValue()) {
                            iterator.remove();
                        }
                    }
                }
                return entries;
            }
            default:
                return entries;
        }
    }

    @Override
    public String readNextEntry(BufferedReader entry) throws IOException {
        switch (this.variant) {
            case 1: {
                // a VMS entry may span several lines and ends with the closing parenthesis
                String line = entry.readLine();
                StringBuilder line2 = new StringBuilder();
                while (line != null) {
                    // Header lines starting with Directory or Total are skipped; other lines are
                    // appended without separators until one ends in ).
                    if (!line.startsWith("Directory") && !line.startsWith("Total")) {
                        line2.append(line);
                        if (line.trim().endsWith(")")) {
                            break;
                        }
                    }
                    line = entry.readLine();
                }
                // At end of stream a partial entry is still returned; null comes only when nothing
                // was collected.
                return (line2.length() == 0) ? null : line2.toString();
            }
            default:
                // Windows entries are single lines, so the inherited reader is used.
                return super.readNextEntry(entry);
        }
    }
}
