package standin;
class Placeholder {}
