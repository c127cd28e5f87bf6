package TorteTo;

class ErrorDetail {
    public int errorCode = -1;
    public String message = "";
    public String[] details = new String[]{};
}
