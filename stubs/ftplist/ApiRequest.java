// Stand-in for the app's inlined copy of commons-net's FTPListParseEngine, whose raw lines and parser are private there: the lines of one LIST reply and the parser for them.
package ftplist;

import ftpfile.FtpFileLister;

import java.util.LinkedList;

public class ApiRequest {
    public final LinkedList<String> lines = new LinkedList<>();
    public final Object parser;

    public ApiRequest(FtpFileLister parser) {
        this.parser = parser;
    }
}
