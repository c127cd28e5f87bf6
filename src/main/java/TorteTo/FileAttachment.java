/*
 * Holds one file-based MIME part. It tracks the file path, its content bytes, the content type,
 * the charset parsed from that type, and a file name with surrounding quotes removed.
 */
package TorteTo;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class FileAttachment extends MimePart {
  /**
   * Content is never null, because setContent replaces null with the shared empty array.
   */
  private byte[] content = FileAttachment.EMPTY_CONTENT;
  private String contentType = "application/edi-x12";
  private String filePath = "";
  private String fileName = "rfc1767.edi";
  private String disposition = "";
  private String charset = null;
  private InputStream inputStream = null;
  private OutputStream outputStream = null;

  public FileAttachment() {
  }

  /**
   * Setting the path also sets the file name from the path's last segment; the three-argument form
   * then overrides that name.
   */
  public FileAttachment(String filePath, String contentType) {
    setFilePath(filePath);
    setContentType(contentType);
  }

  public FileAttachment(String filePath, String contentType, String dataName) {
    this(filePath, contentType);
    setFileName(dataName);
  }

  public byte[] getContent() {
    return content;
  }

  public void setContent(byte[] content) {
    this.content = (content == null) ? EMPTY_CONTENT : content;
  }

  public String getContentType() {
    return contentType;
  }

  public void setContentType(String contentType) {
    // Every charset parameter is scanned and the last one wins; a type with no charset keeps the
    // charset found before.
    this.contentType = contentType;
    
    Vector parameters = HeaderParameter.parse(contentType);
    for (int i = 0; i < parameters.size(); i++) {
      HeaderParameter param = (HeaderParameter)parameters.elementAt(i);
      if (param.hasName("charset")) {
        charset = param.getValue();
      }
    }
  }

  public String getFilePath() {
    return filePath;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
    File file = new File(filePath);
    // Only the name after the last separator is kept; for example, "/tmp/a.edi" gives "a.edi".
    setFileName(file.getName());
  }

  
  public InputStream getInputStream() {
    return inputStream;
  }
  
  public String getFileName() {
    return fileName;
  }
  
  public void setFileName(String name) {
    // A null or empty name is ignored and the previous name is kept.
    if (name == null || name.equals(""))
      return;

    // Strips leading and trailing double quotes; for example, ""order.edi" gives order.edi, and a
    // name made only of quotes gives "".
    int first = 0, last = name.length();
    while (first < name.length()) {
      if (name.charAt(first) == '\"')
        ++first;
      else
        break;
    }
    while (last > first) {
      if (name.charAt(last - 1) == '\"')
        --last;
      else
        break;
    }
    this.fileName = name.substring(first, last);
  }
  
  @Override
  public String getCharset() {
    return charset;
  }
}
