package app.model;

/**
 * One account row of the move-out and refund lists.
 */
public class ProductRecord {

    private String brand;
    private String weight;
    private String color;
    private String sequence;
    private String material;
    private String size;
    private String style;
    private String grade;
    private String rating;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
